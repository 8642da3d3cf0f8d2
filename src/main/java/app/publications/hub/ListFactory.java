/*
 * Injection factory that builds a new BooksSearchViewModel on each get call from six providers.
 * Constructor parameters, fields, resolution in get and the view model's arguments all follow the
 * same order, so adding or moving a dependency means changing all four together.
 */
package app.publications.hub;

import app.catalog3.PublicationsSearchViewModel;
import app.garmelor.DalraVanGateway;
import app.config.AppConfig;
import app.core.StringProvider;
import injection.Provider;
import injection.Factory;
import app.featured.FeaturedContentRepository;
import catalog.books.BookRepository;

public final class ListFactory implements Factory {
    public final Provider<BookRepository> bookRepository;
    public final Provider<StringProvider> stringProvider;
    public final Provider<DalraVanGateway> dalraVanGateway;
    public final Provider<PublicationsSearchViewModel> publicationsSearchViewModel;
    public final Provider<FeaturedContentRepository> featuredContentRepository;
    public final Provider<AppConfig> appConfig;

    /**
     * Every parameter is typed Factory, so swapped arguments compile and fail only with
     * ClassCastException when get resolves them.
     */
    public ListFactory(Factory bookRepository, Factory stringProvider, Factory dalraVanGateway,
            Factory publicationsSearchViewModel, Factory featuredContentRepository, Factory appConfig) {
        this.bookRepository = bookRepository;
        this.stringProvider = stringProvider;
        this.dalraVanGateway = dalraVanGateway;
        this.publicationsSearchViewModel = publicationsSearchViewModel;
        this.featuredContentRepository = featuredContentRepository;
        this.appConfig = appConfig;
    }

    @Override
    public final Object get() {
        // Each provider is asked anew on every call; whether it hands back a shared or a fresh
        // instance is up to the provider.
        BookRepository books = this.bookRepository.get();
        StringProvider strings = this.stringProvider.get();
        DalraVanGateway dalraVan = this.dalraVanGateway.get();
        PublicationsSearchViewModel search = this.publicationsSearchViewModel.get();
        FeaturedContentRepository featured = this.featuredContentRepository.get();
        AppConfig config = this.appConfig.get();
        // Order is books, strings, dalraVan, search, featured, config, matching the
        // BooksSearchViewModel constructor rather than this class's field order.
        return new BooksSearchViewModel(books, strings, dalraVan, search, featured, config);
    }
}
