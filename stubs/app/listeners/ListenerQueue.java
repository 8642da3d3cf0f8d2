// Stands in for media3's ListenerSet under the names the tree gives it (ListenerQueue, ListenerGroup; the served ListenerSet.Event takes a non-null listener): one event, delivered to each listener in turn.
package app.listeners;

import androidx.annotation.Nullable;

public final class ListenerQueue {

    private ListenerQueue() {
    }

    /** One event, invoked once for every listener. */
    public interface Event {
        void invoke(@Nullable Object listener);
    }
}
