/*
 * Creates a new MyLibraryViewModel on every get() call. It pulls a BookOpener, BookRepository,
 * BooksRepositoryHolder, BooksRepositoryProvider, BookSyncBundle and MyLibraryCatalog from six
 * stored providers in that order and passes them positionally to the constructor. No instance is
 * kept, so each call yields a separate view model.
 */
package app.viewmodel2;

import app.books.sync.BookSyncBundle;
import app.books.sync.BooksRepositoryHolder;
import app.books.sync.BooksRepositoryProvider;
import app.download.MyLibraryCatalog;
import catalog.books.BookRepository;
import openbook.BookOpener;

import injection.Provider;

public final class ViewModelFactory implements Provider {

    public final injection.Provider<BookOpener> serviceProvider;
    public final injection.Provider<BookRepository> analyticsProvider;
    public final injection.Provider<BooksRepositoryHolder> repositoryProvider;
    public final injection.Provider<BooksRepositoryProvider> storeProvider;
    public final injection.Provider<BookSyncBundle> cacheProvider;
    public final injection.Provider<MyLibraryCatalog> syncProvider;

    /**
     * The raw Provider arguments are stored in typed fields, so a provider returning the wrong
     * type fails with ClassCastException only when get() runs.
     */
    public ViewModelFactory(Provider serviceProvider,
                            Provider analyticsProvider,
                            Provider repositoryProvider,
                            Provider storeProvider,
                            Provider cacheProvider,
                            Provider syncProvider
    ) {
        this.serviceProvider = serviceProvider;
        this.analyticsProvider = analyticsProvider;
        this.repositoryProvider = repositoryProvider;
        this.storeProvider = storeProvider;
        this.cacheProvider = cacheProvider;
        this.syncProvider = syncProvider;
    }

    @Override
    public final Object get() {
        // The dependencies are fetched in field order, so any side effects of the providers' get()
        // calls happen in that sequence.
        BookOpener service = serviceProvider.get();
        BookRepository analytics = analyticsProvider.get();
        BooksRepositoryHolder repository = repositoryProvider.get();
        BooksRepositoryProvider store = storeProvider.get();
        BookSyncBundle cache = cacheProvider.get();
        MyLibraryCatalog sync = syncProvider.get();
        return new MyLibraryViewModel(service, analytics, repository, store, cache, sync);
    }
}
