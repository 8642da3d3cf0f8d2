// Stand-in for a media-cache internal of the shrunk build (a group of media items of a selection session), as app.video.MediaSelection uses it.
package selection;

import androidx.media3.common.MediaItem;

import java.util.HashSet;
import java.util.Set;

public final class SelectionGroup {
    public final Set<MediaItem> items = new HashSet<>();

    public boolean contains(MediaItem mediaItem) {
        return items.contains(mediaItem);
    }
}
