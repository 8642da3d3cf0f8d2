/*
 * Clears the dialog's progressDialog when the user cancels it, so dismissProgress skips it and the
 * next showProgress builds a fresh one.
 */
package app.dialogs;

import android.content.DialogInterface;

public final class CancelListener implements DialogInterface.OnCancelListener {
    public final BookmarkEditDialog dialog;

    public CancelListener(BookmarkEditDialog bookmarkEditDialog) {
        this.dialog = bookmarkEditDialog;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        this.dialog.progressDialog = null;
    }
}
