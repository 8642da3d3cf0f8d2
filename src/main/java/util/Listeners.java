package util;

/**
 * Listeners told of an event one after the other.
 */
public final class Listeners {
    private Listeners() {
    }

    /** What is done with each listener. */
    public interface Event<T> {
        void invoke(T listener);
    }
}
