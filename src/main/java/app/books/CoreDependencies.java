package app.books;

import app.config.AppConfig;
import app.config.UserPreferences;

import database.BooksDbAdapter;

import lombok.RequiredArgsConstructor;

/**
 * Lombok's constructor (all three final fields in declared order) is written out: the build runs no annotation
 * processing.
 */
@RequiredArgsConstructor
public final class CoreDependencies {

    public final AppConfig session;

    public final UserPreferences config;

    public final BooksDbAdapter store;

    public CoreDependencies(AppConfig session, UserPreferences config, BooksDbAdapter store) {
        this.session = session;
        this.config = config;
        this.store = store;
    }

    /** Keeps a fetched catalogue page as the latest page of its filter in the local books store. */
    public void insert(com.evsanor.dravino.android.core.catalog.books.data.model.BookPagedResult page,
                       com.evsanor.dravino.android.core.catalog.NewspaperFilter filter) {
        store.insert(page, filter);
    }
}
