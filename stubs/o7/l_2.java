// Stand-in for androidx.room.RoomDatabase (room 2.6.1) under its shrunk name: it is the real database class; the generated subclass implements the shrunk e (createOpenHelper), d (createInvalidationTracker), i, h, f, and calls b, c, j, m, k.
package o7;

import android.database.Cursor;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class l_2 extends RoomDatabase {
    /** The open database (mDatabase), set when it opens. */
    public volatile u7.c_2 a;
    /** The callbacks registered with the builder (mCallbacks). */
    public List<b_2> f;

    /** createOpenHelper(configuration) */
    public abstract t7.b_2 e(o7.b_2 configuration);

    /** createInvalidationTracker() */
    public abstract g_2 d();

    /** getRequiredTypeConverters() */
    public abstract Map i();

    /** getRequiredAutoMigrationSpecs() */
    public abstract Set h();

    /** getAutoMigrations(specs) */
    public abstract List f(LinkedHashMap autoMigrationSpecs);

    @Override
    protected final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        List<b_2> callbacks = new ArrayList<>();
        if (config.callbacks != null) {
            for (RoomDatabase.Callback callback : config.callbacks) {
                callbacks.add(new b_2(callback));
            }
        }
        f = callbacks;
        return e(new o7.b_2(config));
    }

    @Override
    protected final InvalidationTracker createInvalidationTracker() {
        return d();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        return i();
    }

    @Override
    @SuppressWarnings("unchecked")
    public final Set<Class<? extends androidx.room.migration.AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return h();
    }

    @Override
    @SuppressWarnings("unchecked")
    public final List<androidx.room.migration.Migration> getAutoMigrations(
            Map<Class<? extends androidx.room.migration.AutoMigrationSpec>, androidx.room.migration.AutoMigrationSpec> specs) {
        return f(new LinkedHashMap<>(specs));
    }

    /** Deletes every row of every table of this database, in one transaction. */
    @Override
    public void clearAllTables() {
        assertNotMainThread();
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        List<String> tables = new ArrayList<>();
        try (Cursor cursor = db.query("SELECT name FROM sqlite_master WHERE type = 'table' AND name NOT IN ('android_metadata', 'room_master_table', 'sqlite_sequence')")) {
            while (cursor.moveToNext()) {
                tables.add(cursor.getString(0));
            }
        }
        try {
            db.beginTransaction();
            for (String table : tables) {
                db.execSQL("DELETE FROM `" + table + "`");
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    /** The database has opened: keeps it and starts the invalidation tracker on it. */
    public final void k(u7.c_2 db) {
        mDatabase = db.real();
        getInvalidationTracker().internalInit$room_runtime_release(db.real());
    }

    /** assertNotMainThread() */
    public final void b() {
        assertNotMainThread();
    }

    /** beginTransaction() */
    public final void c() {
        beginTransaction();
    }

    /** endTransaction() */
    public final void j() {
        endTransaction();
    }

    /** setTransactionSuccessful() */
    public final void m() {
        setTransactionSuccessful();
    }

    /** RoomDatabase.Callback: a(db) is onOpen. */
    public static final class b_2 {
        private final RoomDatabase.Callback callback;

        public b_2(RoomDatabase.Callback callback) {
            this.callback = callback;
        }

        public void a(u7.c_2 db) {
            callback.onOpen(db.real());
        }
    }
}
