/*
 * Holds a single process-wide EventQueue, feedQueue, that shares objects through a static field.
 */
package app.api;

import app.core.EventQueue;

public final class SharedQueue {
    static {
        new SharedQueue();
    }

    public static final EventQueue<Object> feedQueue = new EventQueue<>();
}
