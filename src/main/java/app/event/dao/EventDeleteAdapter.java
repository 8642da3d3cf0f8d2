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

    /** Binds the id, the one placeholder of the WHERE clause; a null id matches no row. */
    @Override
    public void d(final t7.e_2 statement, final Event entity) {
        if (entity.id == null) {
            statement.T0(1);
        } else {
            statement.D0(1, entity.id);
        }
    }
}
