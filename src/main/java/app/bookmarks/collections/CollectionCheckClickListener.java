package app.bookmarks.collections;

import android.view.View;

import com.evsanor.dravino.android.reading.nativeflow.model.Collection;

/**
 * Tick box of a collection row: ticking puts the collection among the checked ones of the
 * adapter, unticking takes it out (and ends the read-later fallback for that row).
 */
public final class CollectionCheckClickListener implements View.OnClickListener {
    public final int kind;
    public final BookmarkCollectionsAdapter.CollectionHolder holder;
    public final Collection collection;

    public CollectionCheckClickListener(int kind, BookmarkCollectionsAdapter.CollectionHolder holder, Collection collection) {
        this.kind = kind;
        this.holder = holder;
        this.collection = collection;
    }

    @Override
    public void onClick(View view) {
        BookmarkCollectionsAdapter adapter = holder.getAdapter();
        if (holder.checkBox.isChecked()) {
            adapter.checkedCollections.add(collection);
        } else {
            adapter.checkedCollections.remove(collection);
            if ("readlater".equals(collection.collectionId)) {
                adapter.readLaterFallback = false;
            }
        }
    }
}
