// Stand-in for androidx.room.RoomOpenHelper (room 2.6.1) under its shrunk name: it is the real open helper; its Delegate (a_2) takes the shrunk callbacks a..f, its ValidationResult is b_2.
package o7;

import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class m_2 extends RoomOpenHelper {
    public m_2(o7.b_2 configuration, a_2 delegate, String identityHash, String legacyHash) {
        super(configuration.configuration, delegate, identityHash, legacyHash);
    }

    /** RoomOpenHelper.Delegate: a createAllTables, b dropAllTables, c onCreate, d onOpen, e onPreMigrate, f onValidateSchema. */
    public abstract static class a_2 extends RoomOpenHelper.Delegate {
        public a_2(int version) {
            super(version);
        }

        public abstract void a(u7.c_2 db);

        public abstract void b(u7.c_2 db);

        public abstract void c(u7.c_2 db);

        public abstract void d(u7.c_2 db);

        public abstract void e(u7.c_2 db);

        public abstract m_2.b_2 f(u7.c_2 db);

        @Override
        public final void createAllTables(SupportSQLiteDatabase db) {
            a(new u7.c_2(db));
        }

        @Override
        public final void dropAllTables(SupportSQLiteDatabase db) {
            b(new u7.c_2(db));
        }

        @Override
        public final void onCreate(SupportSQLiteDatabase db) {
            c(new u7.c_2(db));
        }

        @Override
        public final void onOpen(SupportSQLiteDatabase db) {
            d(new u7.c_2(db));
        }

        @Override
        public final void onPreMigrate(SupportSQLiteDatabase db) {
            e(new u7.c_2(db));
        }

        @Override
        public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
            b_2 result = f(new u7.c_2(db));
            return new RoomOpenHelper.ValidationResult(result.isValid, result.expectedFoundMsg);
        }
    }

    /** RoomOpenHelper.ValidationResult */
    public static final class b_2 {
        public final boolean isValid;
        public final String expectedFoundMsg;

        public b_2(boolean isValid, String expectedFoundMsg) {
            this.isValid = isValid;
            this.expectedFoundMsg = expectedFoundMsg;
        }
    }
}
