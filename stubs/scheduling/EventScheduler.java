// Stand-in for Google Data Transport's scheduler (com.google.android.datatransport:transport-runtime, not served): its event store keeps the events handed to it; nothing is ever uploaded.
package scheduling;

import java.util.ArrayList;
import java.util.List;

import transport.TransportEvent;

public final class EventScheduler {
    public final EventStore eventStore = new EventStore();

    public static final class EventStore {
        private final List<TransportEvent> events = new ArrayList<>();

        /** Keeps the event and returns it. */
        public synchronized TransportEvent persist(TransportEvent event) {
            events.add(event);
            return event;
        }
    }
}
