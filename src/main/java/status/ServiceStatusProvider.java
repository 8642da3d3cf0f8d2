/*
 * Supplies a new BooksRepositoryHolder on each get call, wrapping the book repository its provider
 * gives at that moment; the kind is checked only when get runs, not at construction.
 */
package status;

import app.books.sync.BooksRepositoryHolder;
import catalog.books.BookRepository;
import injection.Factory;

/**
 * Kind 1 holds the book repository for the library's view model ({@link BooksRepositoryHolder}).
 */
public final class ServiceStatusProvider implements Factory<Object> {

    public final q10.a_2<?> bookRepositoryProvider;
    public final int kind;

    public ServiceStatusProvider(q10.a_2<?> bookRepositoryProvider, int kind) {
        this.bookRepositoryProvider = bookRepositoryProvider;
        this.kind = kind;
    }

    @Override
    public Object get() {
        // Only kind 1 yields a product; kind 0, for example, throws IllegalArgumentException with
        // "no product of kind 0".
        if (kind != 1) {
            throw new IllegalArgumentException("no product of kind " + kind);
        }
        return new BooksRepositoryHolder((BookRepository) bookRepositoryProvider.get());
    }
}
