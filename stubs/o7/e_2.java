// Stand-in for androidx.room.EntityInsertionAdapter (room 2.6.1) under its shrunk name: the subclass gives b() (createQuery) and d(statement, entity) (bind); e(entity) inserts. It is the real adapter.
package o7;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

public abstract class e_2<T> extends EntityInsertionAdapter<T> {
    public e_2(l_2 database) {
        super(database);
    }

    /** createQuery() */
    public abstract String b();

    /** bind(statement, entity) */
    public abstract void d(t7.e_2 statement, T entity);

    @Override
    protected final String createQuery() {
        return b();
    }

    @Override
    protected final void bind(SupportSQLiteStatement statement, T entity) {
        d(new t7.e_2(statement), entity);
    }

    /** insert(entity) */
    public final void e(T entity) {
        insert(entity);
    }
}
