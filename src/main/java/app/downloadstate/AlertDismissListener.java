/*
 * Dialog click listener that closes the dialog whichever button was pressed.
 */
package app.downloadstate;

import android.content.DialogInterface;

public final class AlertDismissListener implements DialogInterface.OnClickListener {
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
