// Stand-in for androidx.room.DatabaseConfiguration (room 2.6.1) under its shrunk name: a context, b name, c the open-helper factory; wraps the real configuration.
package o7;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

public final class b_2 {
    public final DatabaseConfiguration configuration;
    /** The context. */
    public final Context a;
    /** The database name. */
    public final String b;
    /** The open-helper factory. */
    public final OpenHelperFactory c;

    public b_2(DatabaseConfiguration configuration) {
        this.configuration = configuration;
        this.a = configuration.context;
        this.b = configuration.name;
        this.c = new OpenHelperFactory(configuration.sqliteOpenHelperFactory);
    }

    /** SupportSQLiteOpenHelper.Factory: a(configuration) creates the open helper. */
    public static final class OpenHelperFactory {
        private final SupportSQLiteOpenHelper.Factory factory;

        OpenHelperFactory(SupportSQLiteOpenHelper.Factory factory) {
            this.factory = factory;
        }

        public t7.b_2 a(t7.b_2.b_3 configuration) {
            return new Helper(factory.create(configuration.configuration));
        }
    }

    private static final class Helper implements t7.b_2 {
        private final SupportSQLiteOpenHelper helper;

        Helper(SupportSQLiteOpenHelper helper) {
            this.helper = helper;
        }

        @Override
        public String getDatabaseName() {
            return helper.getDatabaseName();
        }

        @Override
        public void setWriteAheadLoggingEnabled(boolean enabled) {
            helper.setWriteAheadLoggingEnabled(enabled);
        }

        @Override
        public SupportSQLiteDatabase getWritableDatabase() {
            return helper.getWritableDatabase();
        }

        @Override
        public SupportSQLiteDatabase getReadableDatabase() {
            return helper.getReadableDatabase();
        }

        @Override
        public void close() {
            helper.close();
        }
    }
}
