package app.event;

import eventdata.EventPayload;

public final class Event<T> {

    public final T payload;
    public final Class<T> type;


    public Event(EventPayload payload) {
        // type is always EventPayload.class, whatever T is declared as.
        this.type = (Class<T>) EventPayload.class;
        this.payload = (T) payload;
    }

    @Override
    public final String toString() {
        return String.format("Event{type: %s, payload: %s}", type, payload);
    }
}
