package app.persistence;

import android.database.sqlite.SQLiteDatabase;

/**
 * A database whose schema is being created or upgraded.
 */
public final class SqlSchema {
    public final SQLiteDatabase db;

    public SqlSchema(SQLiteDatabase db) {
        this.db = db;
    }
}
