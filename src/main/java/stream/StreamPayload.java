package stream;

/**
 * A piece of data delivered by a stream of events.
 */
public interface StreamPayload {
}
