// Stand-in for a media-cache internal of the shrunk build (a selection session: its download store, its groups and the sink of dropped items), as app.video.MediaSelection uses it.
package selection;

import java.util.HashMap;
import java.util.Map;

public final class SelectionSession {
    public final DownloadStore store = new DownloadStore();
    public final Map<Object, SelectionGroup> groups = new HashMap<>();
    public final SelectionSink sink = new SelectionSink();
}
