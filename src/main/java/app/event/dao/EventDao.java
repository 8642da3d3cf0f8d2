package app.event.dao;

import java.util.ArrayList;

import event.Event;

public interface EventDao {

    // Returns up to 100 events, oldest first.
    public ArrayList getRecentEvents();

    /**
     * Each listed event is deleted by its id; an event whose id is null matches no row.
     */
    public void deleteEvents(ArrayList events);

    /**
     * Runs in its own transaction, so a failed insert leaves no partial row.
     */
    public void insertEvent(Event event);
}
