// Stand-in for the Android transport runtime's SQLiteEventStore (not served by the registry): stored events are read from its "events" table by destination and delivery class, at most config.limit at a time.
package eventstore;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import eventmodel.AnalyticsProfileKey;
import eventmodel.EventData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EventStore {
    public final Config config;

    public EventStore(Config config) {
        this.config = config;
    }

    /** Reads the events of one destination and delivery class, oldest first, with no values yet. */
    public List<EventRecord> queryEvents(SQLiteDatabase db, AnalyticsProfileKey key, int limit) {
        List<EventRecord> events = new ArrayList<>();
        Cursor cursor = db.query(
                "events",
                new String[]{"_id"},
                "backend_name = ? AND priority = ?",
                new String[]{key.backendName, String.valueOf(key.type.ordinal())},
                null,
                null,
                "_id",
                String.valueOf(limit));
        try {
            while (cursor.moveToNext()) {
                events.add(new StoredEventRecord(cursor.getLong(0), key, new EventData(new HashMap<>())));
            }
        } finally {
            cursor.close();
        }
        return events;
    }

    /** How many events one batch holds. */
    public static final class Config {
        public final int limit;

        public Config(int limit) {
            this.limit = limit;
        }
    }

    /** Loads a batch inside a database transaction. */
    public interface Loader {
        Object load(Object db);
    }

    /** One named value stored for an event. */
    public static final class EventMetadata {
        public final String name;
        public final String value;

        public EventMetadata(String name, String value) {
            this.name = name;
            this.value = value;
        }

        @Override
        public boolean equals(Object other) {
            if (!(other instanceof EventMetadata)) {
                return false;
            }
            EventMetadata that = (EventMetadata) other;
            return java.util.Objects.equals(name, that.name) && java.util.Objects.equals(value, that.value);
        }

        @Override
        public int hashCode() {
            return java.util.Objects.hash(name, value);
        }
    }
}
