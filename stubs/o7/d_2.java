// Stand-in for androidx.room.EntityDeletionOrUpdateAdapter (room 2.6.1) under its shrunk name: the subclass gives b() (createQuery) and d(statement, entity) (bind); d(entities) deletes or updates them all. It is the real adapter.
package o7;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

public abstract class d_2<T> extends EntityDeletionOrUpdateAdapter<T> {
    public d_2(l_2 database) {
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

    /** handleMultiple(entities): the number of rows changed. */
    public final int d(Iterable<? extends T> entities) {
        return handleMultiple(entities);
    }
}
