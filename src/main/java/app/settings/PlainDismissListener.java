/*
 * Dialog click listener that dismisses the dialog on any button index.
 */
package app.settings;

import android.content.DialogInterface;

public final class PlainDismissListener implements DialogInterface.OnClickListener {
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
