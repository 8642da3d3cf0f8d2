/*
 * Closes whichever dialog was clicked; as the delete confirmation's Cancel button it leaves the
 * collection untouched.
 */
package app.dialogs;

import android.content.DialogInterface;

public final class DismissOnClickListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
