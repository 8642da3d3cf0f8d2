package playbackutil;

/** Hands an event to each of its listeners. */
public final class ListenerDispatcher {
    private ListenerDispatcher() {
    }

    /** What is done with one listener. */
    public interface Event {
        void invoke(Object listener);
    }
}
