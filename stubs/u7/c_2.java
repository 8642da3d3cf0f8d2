// Stand-in for androidx.sqlite.db.SupportSQLiteDatabase (androidx.sqlite, with room 2.6.1) under its shrunk name: wraps the real database; v(sql) is execSQL.
package u7;

import androidx.sqlite.db.SupportSQLiteDatabase;

public class c_2 {
    private final SupportSQLiteDatabase database;

    public c_2(SupportSQLiteDatabase database) {
        this.database = database;
    }

    /** The real database. */
    public final SupportSQLiteDatabase real() {
        return database;
    }

    /** execSQL(sql) */
    public final void v(String sql) {
        database.execSQL(sql);
    }
}
