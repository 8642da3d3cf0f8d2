/*
 * Tracks a set of chosen media items against a selection session and an optional range filter. The
 * three fields are untyped, and each method casts them where it uses them: session to
 * SelectionSession, filter to RangeIndex, selected to HashSet. matches decides whether an item is
 * known to the session's store index or to any of its groups. toggle and removeUnmatched build on
 * matches, while select, addItem and deselect change only the local set.
 */
package app.video;

import app.cache.index.RangeIndex;
import androidx.media3.common.MediaItem;
import selection.DownloadStore;
import selection.SelectionEntry;
import selection.SelectionGroup;
import selection.SelectionSession;
import selection.SelectionSink;
import selection.SelectionState;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

public class MediaSelection implements SelectionState {

    public Object filter, session;
    public Serializable selected;

    /**
     * Checks the store's index first, then each group in turn, and returns true on the first hit.
     * If no filter is set, an item found nowhere gives false.
     */
    public boolean matches(MediaItem mediaItem) {
        SelectionSession session = (SelectionSession) this.session;
        if (session.store.index.contains(mediaItem)) {
            return true;
        }
        Iterator<SelectionGroup> it = session.groups.values().iterator();
        while (it.hasNext()) {
            if (it.next().contains(mediaItem)) {
                return true;
            }
        }
        RangeIndex rangeIndex = (RangeIndex) this.filter;
        // Firestore's eager reference delegate's in-memory pins check (ReferenceSet.containsKey(DocumentKey)),
        // merged here; nothing in the tree calls matches (YoutubeMedia/VimeoMedia use the video side only).
        if (rangeIndex == null) return false;
        throw new UnsupportedOperationException("Firestore runs this itself: the in-memory pins' check of a document key");
    }

    @Override
    public long getTotalCount() {
        return -1;
    }

    @Override
    public void select(MediaItem mediaItem) {
        ((HashSet) this.selected).add(mediaItem);
    }

    @Override
    public void setFilter(RangeIndex rangeIndex) {
        this.filter = rangeIndex;
    }

    @Override
    public void deselect(MediaItem mediaItem) {
        ((HashSet) this.selected).remove(mediaItem);
    }

    @Override
    public void addItem(MediaItem mediaItem) {
        ((HashSet) this.selected).add(mediaItem);
    }

    @Override
    public void removeUnmatched() {
        SelectionSession session = (SelectionSession) this.session;
        SelectionSink selectionSink = session.sink;
        Collection<MediaItem> collection = (HashSet)this.selected;
        // Unmatched items are gathered into a list first, because removing them from the HashSet
        // while the for-each loop walks it would throw ConcurrentModificationException.
        ArrayList arrayList = new ArrayList();
        for (MediaItem mediaItem : collection) {
            if (!matches(mediaItem)) {
                arrayList.add(mediaItem);
            }
        }
        // The session's sink gets the same list of unmatched items before the local set is
        // trimmed.
        selectionSink.removeAll(arrayList);
        // Drops the same items from selected, which stays usable afterwards.
        collection.removeAll(arrayList);
    }

    @Override
    public void clearSelection() {
        // Assigns a fresh empty HashSet rather than clearing the old one, so code still holding
        // the old set keeps its contents.
        this.selected = new HashSet();
    }

    @Override
    public void restore(SelectionEntry selectionEntry) {
        DownloadStore downloadStore = ((SelectionSession) this.session).store;
        int i = selectionEntry.id;
        // Every item that the store's index lists under the entry's id is added to the selection.
        // Only after that are the entry, found by its key, and the id dropped from the store.
        Iterator it = downloadStore.index.itemsForId(i).iterator();
        while (it.hasNext()) {
            addItem((MediaItem) it.next());
        }
        downloadStore.entries.remove(selectionEntry.key);
        downloadStore.index.removeId(selectionEntry.id);
    }

    @Override
    public void toggle(MediaItem mediaItem) {
        // Toggling goes by matches, meaning the session's store and groups, not by whether
        // selected already holds the item. A matching item is deselected and any other item is
        // selected.
        if (matches(mediaItem)) {
            deselect(mediaItem);
        } else {
            select(mediaItem);
        }
    }
}
