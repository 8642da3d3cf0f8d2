// Stand-in for a media-cache internal of the shrunk build (an entry of the download store: its numeric id and its key), as app.video.MediaSelection uses it.
package selection;

public final class SelectionEntry {
    public final int id;
    public final Object key;

    public SelectionEntry(int id, Object key) {
        this.id = id;
        this.key = key;
    }
}
