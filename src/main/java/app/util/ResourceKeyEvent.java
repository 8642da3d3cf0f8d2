package app.util;

/**
 * Posted on the bus when an online-view resource got one more item while its download is read; {@link #key} names the
 * resource.
 */
public final class ResourceKeyEvent {
    public final String key;

    public ResourceKeyEvent(String key) {
        this.key = key;
    }

    @Override
    public String toString() {
        return "ResourceKeyEvent{key: " + key + "}";
    }
}
