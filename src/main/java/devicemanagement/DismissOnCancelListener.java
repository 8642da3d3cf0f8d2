/*
 * Closes a dialog as soon as it is cancelled by calling dismiss on that same dialog.
 */
package devicemanagement;

import android.content.DialogInterface;

public final class DismissOnCancelListener implements DialogInterface.OnCancelListener {
    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        dialogInterface.dismiss();
    }
}
