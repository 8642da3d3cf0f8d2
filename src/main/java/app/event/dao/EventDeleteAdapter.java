package app.event.dao;

import event.Event;
import o7.d_2;
import o7.l_2;

/**
 * Deletes one event table row per entity, matched on id.
 */
public final class EventDeleteAdapter extends d_2<Event> {
    public EventDeleteAdapter(l_2 __db) {
        super(__db);
    }

    @Override
    public String b() {
        // Only the id is compared, so rows with equal other fields but a different id are left
        // alone.
        return "DELETE FROM `event` WHERE `id` = ?";
    }
}
