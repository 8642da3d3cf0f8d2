package media;

/**
 * Whether an external audio output is plugged in.
 */
public final class PlugState {
    public volatile boolean plugged;
}
