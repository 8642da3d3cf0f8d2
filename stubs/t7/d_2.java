// Stand-in for androidx.sqlite.db.SupportSQLiteQuery (androidx.sqlite, with room 2.6.1) under its shrunk name: a() is getSql, b(program) bindTo; it is a real SupportSQLiteQuery. Its implementers in the tree bind no arguments.
package t7;

import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteQuery;

public interface d_2 extends SupportSQLiteQuery {
    /** getSql() */
    String a();

    /** bindTo(program) */
    void b(c_2 program);

    @Override
    default String getSql() {
        return a();
    }

    @Override
    default void bindTo(SupportSQLiteProgram statement) {
        b(new c_2(statement));
    }

    /** The implementers bind no arguments. */
    @Override
    default int getArgCount() {
        return 0;
    }
}
