package app.viewmodel2;

import app.books.sync.BookSyncBundle;
import app.books.sync.BooksRepositoryHolder;
import app.books.sync.BooksRepositoryProvider;
import app.download.MyLibraryCatalog;
import catalog.books.BookRepository;
import openbook.BookOpener;

import providers.Provider;

/**
 * Creates a new MyLibraryViewModel per get() from six injected providers.
 */
public final class ViewModelFactory implements Provider {

    public final inject.Provider<BookOpener> serviceProvider;
    public final inject.Provider<BookRepository> analyticsProvider;
    public final inject.Provider<BooksRepositoryHolder> repositoryProvider;
    public final inject.Provider<BooksRepositoryProvider> storeProvider;
    public final inject.Provider<BookSyncBundle> cacheProvider;
    public final inject.Provider<MyLibraryCatalog> syncProvider;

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
        BookOpener service = serviceProvider.get();
        BookRepository analytics = analyticsProvider.get();
        BooksRepositoryHolder repository = repositoryProvider.get();
        BooksRepositoryProvider store = storeProvider.get();
        BookSyncBundle cache = cacheProvider.get();
        MyLibraryCatalog sync = syncProvider.get();
        // Argument order must match the MyLibraryViewModel constructor exactly as listed here.
        return new MyLibraryViewModel(service, analytics, repository, store, cache, sync);
    }
}
