// Stand-in for androidx.room.InvalidationTracker (room 2.6.1) under its shrunk name; it is the real tracker.
package o7;

import java.util.Map;

public class g_2 extends androidx.room.InvalidationTracker {
    @SuppressWarnings("unchecked")
    public g_2(l_2 database, Map shadowTablesMap, Map viewTables, String... tableNames) {
        super(database, shadowTablesMap, viewTables, tableNames);
    }
}
