/*
 * One factory class serving two bindings, where an integer id chosen at construction decides what
 * is built around the delegate's current value.
 */
package app.books.sync;

import app.analytics.AnalyticsEventTracker;
import catalog.books.BookRepository;
import app.hotspot.HotspotManager;

import factory.Factory;

import injection.Provider;

public final class SwitchingProvider implements Factory {
    public final int switchId;
    public final Provider delegate;

    public SwitchingProvider(Factory delegate, int id) {
        this.switchId = id;
        this.delegate = delegate;
    }

    @Override
    public Object get() {
        // The id picks which object is built from the delegate's value
        switch (this.switchId) {
            // Id 0 reads the delegate's value as a BookRepository and wraps it in a
            // BooksRepositoryProvider.
            case 0: {
                return new BooksRepositoryProvider((BookRepository) this.delegate.get());
            }
            // Any id other than 0 casts the delegate's value to HotspotManager for an
            // AnalyticsEventTracker, so that delegate must supply one.
            default: {
                return new AnalyticsEventTracker((HotspotManager) this.delegate.get());
            }
        }
    }
}
