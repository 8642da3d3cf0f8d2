// Stand-in for androidx.room.RoomSQLiteQuery (room 2.6.1) under its shrunk name: c(argCount, sql) acquires one, D0 binds a long, g() releases it; wraps the real query.
package o7;

import androidx.room.RoomSQLiteQuery;

public final class n_2 {
    private final RoomSQLiteQuery query;

    private n_2(RoomSQLiteQuery query) {
        this.query = query;
    }

    /** RoomSQLiteQuery.acquire(sql, argCount) */
    public static n_2 c(int argCount, String sql) {
        return new n_2(RoomSQLiteQuery.acquire(sql, argCount));
    }

    /** The real query. */
    public RoomSQLiteQuery real() {
        return query;
    }

    /** bindLong(index, value) */
    public void D0(int index, long value) {
        query.bindLong(index, value);
    }

    /** release() */
    public void g() {
        query.release();
    }
}
