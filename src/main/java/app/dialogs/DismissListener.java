/*
 * Runs when a BookmarkEditDialog closes: clearing its subscriptions disposes pending loads,
 * deletes and bus listeners; the adapter's own subscriptions are then cleared and its pagesHolder,
 * if any, is bound. A null adapter, as before labels load, is skipped.
 */
package app.dialogs;

import android.content.DialogInterface;

import app.bookmarks.collections.BookmarkCollectionsAdapter;

public final class DismissListener implements DialogInterface.OnDismissListener {
    public final BookmarkEditDialog dialog;

    public DismissListener(BookmarkEditDialog bookmarkEditDialog) {
        this.dialog = bookmarkEditDialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        BookmarkEditDialog bookmarkEditDialog = this.dialog;
        bookmarkEditDialog.subscriptions.clear();
        BookmarkCollectionsAdapter bookmarkCollectionsAdapter = bookmarkEditDialog.adapter;
        if (bookmarkCollectionsAdapter != null) {
            bookmarkCollectionsAdapter.subscriptions.clear();
            BookmarkCollectionsAdapter.PagesHolder pagesHolder = bookmarkCollectionsAdapter.pagesHolder;
            if (pagesHolder != null) {
                pagesHolder.bind();
            }
        }
    }
}
