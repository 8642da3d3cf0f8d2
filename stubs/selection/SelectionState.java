// Stand-in for a media-cache internal interface of the shrunk build (the selection of media items kept for offline use), as app.video.MediaSelection implements it.
package selection;

import androidx.media3.common.MediaItem;

import app.cache.index.RangeIndex;

public interface SelectionState {
    long getTotalCount();

    void select(MediaItem mediaItem);

    void setFilter(RangeIndex rangeIndex);

    void deselect(MediaItem mediaItem);

    void addItem(MediaItem mediaItem);

    void removeUnmatched();

    void clearSelection();

    void restore(SelectionEntry selectionEntry);

    void toggle(MediaItem mediaItem);
}
