// Stand-in for a media-cache internal of the shrunk build (where items dropped from a selection go), as app.video.MediaSelection uses it.
package selection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class SelectionSink {
    public final List<Object> removed = new ArrayList<>();

    public void removeAll(Collection<?> items) {
        removed.addAll(items);
    }
}
