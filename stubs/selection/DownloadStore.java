// Stand-in for a media-cache internal of the shrunk build (the store of downloaded items: entries by key and an index of items by entry id), as app.video.MediaSelection uses it.
package selection;

import androidx.media3.common.MediaItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DownloadStore {
    public final Map<Object, SelectionEntry> entries = new HashMap<>();
    public final Index index = new Index();

    /** The stored items, by the id of the entry they belong to. */
    public static final class Index {
        private final Map<Integer, List<MediaItem>> itemsById = new HashMap<>();

        public void add(int id, MediaItem mediaItem) {
            List<MediaItem> items = itemsById.get(id);
            if (items == null) {
                items = new ArrayList<>();
                itemsById.put(id, items);
            }
            items.add(mediaItem);
        }

        public boolean contains(MediaItem mediaItem) {
            for (List<MediaItem> items : itemsById.values()) {
                if (items.contains(mediaItem)) {
                    return true;
                }
            }
            return false;
        }

        public Collection<MediaItem> itemsForId(int id) {
            List<MediaItem> items = itemsById.get(id);
            return items != null ? new ArrayList<>(items) : Collections.<MediaItem>emptyList();
        }

        public void removeId(int id) {
            itemsById.remove(id);
        }
    }
}
