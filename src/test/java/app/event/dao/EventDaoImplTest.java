/*
 * Runs the Room event DAO against a fresh in-memory PellerixDatabase for each test and closes it
 * afterwards. The event() helper fills every constructor argument with fixed values except id,
 * type, timestamp and the two autorefresh fields. It builds the uuid from the timestamp, so a row
 * read back can be matched to its insert. One test checks order, batch size and nullable fields;
 * the other checks primary-key uniqueness and deletion.
 */
package app.event.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.database.sqlite.SQLiteConstraintException;
import androidx.room.Room;
import event.Event;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.pellerix.mobile.event.database.PellerixDatabase;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The ad event store (M1 ad requests and results, M4) keeps events until they are sent, oldest first, 100 a batch. */
@RunWith(RobolectricTestRunner.class)
public class EventDaoImplTest {

    private PellerixDatabase database;
    private EventDao dao;

    @Before
    public void open() {
        database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), PellerixDatabase.class)
                .allowMainThreadQueries().build();
        dao = database.eventDao();
    }

    @After
    public void close() {
        database.close();
    }

    /**
     * A null id leaves the key for the database to assign, as the non-null id read back shows.
     */
    private static Event event(Integer id, String type, long timestamp, Boolean autorefresh, Long refreshTime) {
        return new Event(id, "uuid-" + timestamp, "visitor", "company", "session", "device", type, timestamp, "200",
                "unit-1", "view-1", "sport", autorefresh, refreshTime, null, "300x250", "banner", null, "gam", null,
                "home");
    }

    @Test
    public void readsTheOldestHundredWithEveryFieldAsStored() {
        // Rows are inserted out of timestamp order, so the order read back comes from the
        // timestamps, not from the order of insertion.
        dao.insertEvent(event(null, "click", 3000, null, null));
        dao.insertEvent(event(null, "request", 1000, true, 30L));
        dao.insertEvent(event(null, "result", 2000, false, 0L));
        // This makes 103 rows, three more than a batch. The read keeps the three early rows plus
        // impressions 5000 to 5096, and leaves out 5097 to 5099.
        for (int i = 0; i < 100; i++) {
            dao.insertEvent(event(null, "impression", 5000 + i, null, null));
        }
        ArrayList<Event> events = dao.getRecentEvents();
        assertEquals(100, events.size());
        Event first = events.get(0);
        assertEquals(1000, first.timestamp);
        assertEquals("request", first.eventType);
        assertEquals("uuid-1000", first.uuid);
        assertEquals("unit-1", first.adUnitId);
        assertEquals("300x250", first.sizes);
        assertEquals("home", first.screenName);
        // Autorefresh values of true, false and null each read back unchanged, so the nullable
        // Boolean and Long columns keep null apart from false and 0.
        assertEquals(Boolean.TRUE, first.autorefresh);
        assertEquals(Long.valueOf(30), first.autorefreshTime);
        assertNull(first.refresh);
        assertNull(first.adSubtype);
        assertNotNull(first.id);
        assertEquals(Boolean.FALSE, events.get(1).autorefresh);
        assertEquals(Long.valueOf(0), events.get(1).autorefreshTime);
        assertNull(events.get(2).autorefresh);
        assertNull(events.get(2).autorefreshTime);
        assertEquals(3000, events.get(2).timestamp);
        assertEquals(5096, events.get(99).timestamp);
    }

    @Test
    public void deletesSentEventsByIdAndRefusesADuplicateId() {
        dao.insertEvent(event(null, "request", 1000, null, null));
        dao.insertEvent(event(null, "result", 2000, null, null));
        dao.insertEvent(event(null, "click", 3000, null, null));
        ArrayList<Event> stored = dao.getRecentEvents();

        try {
            // Reusing a stored id must raise SQLiteConstraintException instead of replacing the
            // row.
            dao.insertEvent(event(stored.get(0).id, "copy", 4000, null, null));
            fail("a second event under the same id must be refused");
        } catch (SQLiteConstraintException expected) {
            // refused, nothing written
        }

        Event unsaved = event(null, "never stored", 9000, null, null);
        // The unsaved event has a null id, so it matches no row and causes no error, while the two
        // stored events are removed.
        dao.deleteEvents(new ArrayList<>(Arrays.asList(stored.get(0), stored.get(2), unsaved)));
        ArrayList<Event> left = dao.getRecentEvents();
        assertEquals(1, left.size());
        assertEquals("result", left.get(0).eventType);
        assertEquals(stored.get(1).id, left.get(0).id);
    }
}
