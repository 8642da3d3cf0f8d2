/*
 * Typed event that carries a Firebase DataCollectionDefaultChange payload together with a class;
 * toString renders both as Event{type: ..., payload: ...}.
 */
package app.event;

import com.google.firebase.DataCollectionDefaultChange;

public final class Event<T> {

    public final T payload;
    public final Class<T> type;


    public Event(DataCollectionDefaultChange payload) {
        // type is always DataCollectionDefaultChange.class, whatever T is declared as.
        this.type = (Class<T>) DataCollectionDefaultChange.class;
        this.payload = (T) payload;
    }

    @Override
    public final String toString() {
        return String.format("Event{type: %s, payload: %s}", type, payload);
    }
}
