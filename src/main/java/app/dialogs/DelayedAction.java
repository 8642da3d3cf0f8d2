/*
 * An RxJava Action whose kind picks both the type of source and the work: kind 0 dismisses a
 * BookmarkEditDialog's progress dialog and then the dialog itself, as loadBookmarks' completion;
 * any other kind empties a SearchDatabase's full_text_search_history table, logging a failure
 * instead of throwing. A source of the wrong type for its kind fails with ClassCastException.
 */
package app.dialogs;

import logging.Logger;
import app.search.SearchDatabase;
import io.reactivex.functions.Action;

public final class DelayedAction implements Action {
    public final int kind;
    public final Object source;

    public DelayedAction(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                BookmarkEditDialog bookmarkEditDialog = (BookmarkEditDialog) this.source;
                bookmarkEditDialog.dismissProgress();
                bookmarkEditDialog.dismiss();
                return;
            default:
                SearchDatabase searchDatabase = (SearchDatabase) this.source;
                searchDatabase.getClass();
                try {
                    searchDatabase.database.delete("full_text_search_history", null, null);
                    return;
                } catch (Throwable error) {
                    Logger.log(error);
                    return;
                }
        }
    }
}
