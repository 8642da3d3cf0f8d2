package a00;

import android.graphics.Bitmap;

import app.bookmarks.collections.BookmarkCollectionsAdapter;

import io.reactivex.functions.Consumer;

/**
 * Callbacks of the bookmark collection screens, one per kind. Kind 3 receives the page preview
 * loaded for a summary row and shows it in that row's thumbnail.
 */
public final class BookmarkCollectionsCallback implements Consumer<Object> {
    public final Object target;
    public final int kind;

    public BookmarkCollectionsCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void accept(Object value) {
        if (kind == 3) {
            BookmarkCollectionsAdapter.SummaryHolder holder = (BookmarkCollectionsAdapter.SummaryHolder) target;
            holder.thumbnail.setImageBitmap((Bitmap) value);
        }
    }
}
