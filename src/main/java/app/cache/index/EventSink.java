package app.cache.index;

/** An {@link EventLogger} that writes the billing client's log events. */
public interface EventSink extends EventLogger {
    void log(Object event);
}
