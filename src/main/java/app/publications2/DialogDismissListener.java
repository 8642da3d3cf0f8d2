/*
 * Dialog button handler that dismisses the dialog for any button, ignoring which one was pressed.
 */
package app.publications2;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnClickListener{
    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
