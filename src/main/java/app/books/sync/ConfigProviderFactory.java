/*
 * Factory that, on each get call, reads one value from each of its two providers and wraps them
 * together in a new BookSyncBundle.
 */
package app.books.sync;

import app.AppComponent;
import catalog.books.BookRepository;
import app.download.MyLibraryCatalog;

import factory.Factory;

import injection.Provider;

public final class ConfigProviderFactory implements Factory {
    public final Provider<BookRepository> configProvider;
    public final Provider<MyLibraryCatalog> sessionProvider;

    public ConfigProviderFactory(Factory configProvider, AppComponent.MyLibraryCatalogSource sessionProvider) {
        this.configProvider = configProvider;
        this.sessionProvider = sessionProvider;
    }

    /**
     * Every call builds a fresh bundle; whether its two parts are shared across calls depends on
     * the providers.
     */
    @Override
    public Object get() {
        return new BookSyncBundle(this.configProvider.get(), this.sessionProvider.get());
    }
}
