package app.cache.index;

/** Where the billing client reports the outcome of its connection checks; the logger in use is an {@link EventSink}. */
public interface EventLogger {
}
