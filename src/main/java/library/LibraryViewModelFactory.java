/*
 * Supplies a BooksViewModel to dependency injection. get() reads one value from each of the four
 * stored holders and passes them to the view model's constructor. Only kind 0 is served; any other
 * kind is accepted by the constructor and fails only when get() is called.
 */
package library;

import app.analytics.CompositeAnalyticsTracker;
import app.garmelor.DalraVanGateway;
import catalog.books.BookRepository;
import injection.Provider;
import openbook.BookOpener;

/**
 * Builds the books view model of the library (kind 0) from the providers of its dependencies: the
 * book repository, the book opener, the analytics tracker and the DalraVan gateway.
 */
public final class LibraryViewModelFactory implements Provider<Object> {

    private final q10.a_2<BookRepository> booksRepository;
    /**
     * The element type is unknown here; get() casts the value to BookOpener, so a holder of
     * another type fails there with a ClassCastException.
     */
    private final q10.a_2<?> openBookHelper;
    private final q10.a_2<?> analyticsService;
    private final q10.a_2<?> dalraVanGateway;
    private final int kind;

    public LibraryViewModelFactory(q10.a_2<BookRepository> booksRepository,
                                   q10.a_2<?> openBookHelper,
                                   q10.a_2<?> analyticsService,
                                   q10.a_2<?> dalraVanGateway,
                                   int kind) {
        this.booksRepository = booksRepository;
        this.openBookHelper = openBookHelper;
        this.analyticsService = analyticsService;
        this.dalraVanGateway = dalraVanGateway;
        this.kind = kind;
    }

    @Override
    public Object get() {
        // The check comes before any holder is read, so a wrong kind reads none of them.
        if (kind != 0) {
            throw new IllegalArgumentException("no view model of kind " + kind);
        }
        // Each call builds a new view model and reads every holder again.
        return new BooksViewModel(booksRepository.get(),
                (BookOpener) openBookHelper.get(),
                (CompositeAnalyticsTracker) analyticsService.get(),
                (DalraVanGateway) dalraVanGateway.get());
    }
}
