package flow;

/**
 * A source of events.
 */
public final class EventSource {
    private EventSource() {
    }

    /** Takes the events. */
    public interface Listener {
        void accept(Object event);
    }
}
