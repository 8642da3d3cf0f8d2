package listeners;

/** A source of events. */
public final class EventSource {
    private EventSource() {
    }

    /** Takes the events; passed where RxJava wants a Consumer. */
    public interface Listener extends io.reactivex.functions.Consumer<Object> {
    }
}
