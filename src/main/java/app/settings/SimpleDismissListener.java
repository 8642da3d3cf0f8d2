/*
 * Dialog click listener that dismisses its dialog whatever index it gets.
 */
package app.settings;

import android.content.DialogInterface;

public final class SimpleDismissListener implements DialogInterface.OnClickListener {
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
