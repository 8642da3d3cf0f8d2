package app.core;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * A queue of requests waiting to be sent, shared by the feed components.
 */
public final class EventQueue<T> {
    /** The requests not sent yet, oldest first. */
    public final ConcurrentLinkedQueue<T> requests = new ConcurrentLinkedQueue<>();

    /**
     * Drops the waiting requests, so none of them is sent any more; {@code tag} -1 (or any negative tag) drops them
     * all, as every request here is queued without a tag of its own.
     */
    public void removeAllRequests(int tag) {
        requests.clear();
    }
}
