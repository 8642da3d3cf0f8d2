/*
 * Positive button of the delete confirmation: it closes the confirmation first, then re-enters
 * deleteCollection with confirmed true, so that second call skips the prompt and starts the
 * request for the same collection and runnable.
 */
package app.dialogs;

import android.content.DialogInterface;

import com.evsanor.dravino.android.reading.nativeflow.model.Collection;

public final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    public final BookmarkEditDialog dialog;
    public final Collection collection;
    public final Runnable runnable;

    public DeleteConfirmListener(BookmarkEditDialog bookmarkEditDialog, Collection collection, Runnable runnable) {
        this.dialog = bookmarkEditDialog;
        this.collection = collection;
        this.runnable = runnable;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        BookmarkEditDialog bookmarkEditDialog = this.dialog;
        // Throws NullPointerException right away if the dialog reference is null.
        bookmarkEditDialog.getClass();
        dialogInterface.dismiss();
        bookmarkEditDialog.deleteCollection(this.collection, this.runnable, true);
    }
}
