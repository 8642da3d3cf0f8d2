package mediautil;

/**
 * Listeners told of an event one after the other.
 */
public final class Listeners {
    private Listeners() {
    }

    /** What is done with each listener. */
    public interface Event {
        void invoke(Object listener);
    }
}
