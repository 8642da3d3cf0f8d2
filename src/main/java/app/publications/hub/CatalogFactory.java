/*
 * Builds a new SearchViewModel on each get call from four providers, resolved and passed in the
 * order search view model, books, config, strings. The constructor takes Factory arguments and
 * keeps them as typed Providers, so a wrongly ordered argument fails only with ClassCastException
 * when get runs.
 */
package app.publications.hub;

import app.catalog3.SearchViewModel2;
import app.config.AppConfig;
import app.core.StringProvider;
import injection.Provider;
import injection.Factory;
import catalog.books.BookRepository;

public final class CatalogFactory implements Factory {
    public final Provider<SearchViewModel2> searchViewModel2;
    public final Provider<BookRepository> bookRepository;
    public final Provider<AppConfig> appConfig;
    public final Provider<StringProvider> stringProvider;

    public CatalogFactory(Factory searchViewModel2, Factory bookRepository, Factory appConfig, Factory stringProvider) {
        this.searchViewModel2 = searchViewModel2;
        this.bookRepository = bookRepository;
        this.appConfig = appConfig;
        this.stringProvider = stringProvider;
    }

    @Override
    public final Object get() {
        SearchViewModel2 search = this.searchViewModel2.get();
        BookRepository books = this.bookRepository.get();
        AppConfig config = this.appConfig.get();
        StringProvider strings = this.stringProvider.get();
        return new SearchViewModel(search, books, config, strings);
    }
}
