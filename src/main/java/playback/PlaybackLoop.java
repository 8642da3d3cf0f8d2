package playback;

/**
 * The loop that drives playback; its update listeners are the shared callback objects that get
 * their updates through their other callback interfaces.
 */
public interface PlaybackLoop {

    /** Marks a receiver of playback-loop updates. */
    interface UpdateListener {
    }
}
