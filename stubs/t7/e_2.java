// Stand-in for androidx.sqlite.db.SupportSQLiteStatement (androidx.sqlite, with room 2.6.1) under its shrunk name: T0 bindNull, D0 bindLong, p0 bindString; wraps the real statement.
package t7;

import androidx.sqlite.db.SupportSQLiteStatement;

public class e_2 {
    private final SupportSQLiteStatement statement;

    public e_2(SupportSQLiteStatement statement) {
        this.statement = statement;
    }

    /** bindNull(index) */
    public final void T0(int index) {
        statement.bindNull(index);
    }

    /** bindLong(index, value) */
    public final void D0(int index, long value) {
        statement.bindLong(index, value);
    }

    /** bindString(index, value) */
    public final void p0(int index, String value) {
        statement.bindString(index, value);
    }
}
