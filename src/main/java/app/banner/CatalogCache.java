/*
 * Caches the filter lists built for each NewspaperFilter so that repeated requests need not
 * rebuild them. getInstance lazily creates one shared instance from the app's newspaper DAO and
 * user profile repository. The constructor subscribes to publication events and catalogue-change
 * events on the shared event bus. getIssues reads the filter cache under that cache's lock, builds
 * the list with BannerDataBuilder when the entry is missing or empty, stores it and returns a
 * copy. evict drops a filter's entries from the filter and issue caches.
 */
package app.banner;

import app.DraviNoApp;
import app.bridge.SwitchingHandler;
import app.cache.EventBus;
import app.db.tables.NewspaperDao;
import app.store.UserProfileRepository;

import catalog.books.BookRepository;

import com.evsanor.dravino.android.core.catalog.CatalogFilters;
import com.evsanor.dravino.android.core.catalog.NewspaperFilter;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

import androidx.collection.LruCache;

import events.PublicationEvent;

public final class CatalogCache {

    public static final NewspaperFilter defaultFilter = CatalogFilters.createAllFilter();
    public static CatalogCache instance;
    public BookRepository subscription;
    public final NewspaperDao service;
    public final UserProfileRepository repository;
    public final LruCache filterCache;
    public final LruCache dateCache;
    public final LruCache issueCache;

    public CatalogCache(NewspaperDao newspaperDao, UserProfileRepository userProfileRepository) {
        this.service = newspaperDao;
        this.repository = userProfileRepository;
        // With a default-sized androidx LruCache, a capacity of 1 keeps only the most recent
        // filter's list, so asking for another filter pushes out the previous one. The issue and
        // date caches keep up to 30 entries each.
        this.filterCache = new LruCache(1);
        this.issueCache = new LruCache(30);
        this.dateCache = new LruCache(30);

        EventBus.Bus bus = EventBus.INSTANCE;
        bus.observe(PublicationEvent.class).subscribe(new SwitchingHandler(CatalogCache.this, 22));
        // A stored catalogue that changed makes the results built from the one before stale (a hub's type filters).
        bus.observe(events.CatalogChangedEvent.class).subscribe(new SwitchingHandler(CatalogCache.this, 22));
    }

    /**
     * The first call needs DraviNoApp's existing instance to supply both dependencies. Every later
     * call returns the object stored in the static field.
     */
    public static CatalogCache getInstance() {
        if (instance == null) {
            DraviNoApp app = DraviNoApp.getExistingInstance();
            NewspaperDao newspaperDao = app.getNewspaperDao();
            app = DraviNoApp.getExistingInstance();
            UserProfileRepository userProfileRepository = app.getUserProfileRepository();
            CatalogCache cache = new CatalogCache(newspaperDao, userProfileRepository);
            instance = cache;
        }

        return instance;
    }

    /**
     * Each cache is locked and cleared on its own, and errors are only logged, so a failure while
     * removing from the filter cache still lets the issue cache be cleared.
     */
    public final void evict(NewspaperFilter filter) {
        synchronized (this.filterCache) {
            try {
                this.filterCache.remove(filter);
            } catch (Throwable e) {
                Timber.e(e);
            }
        }

        synchronized (this.issueCache) {
            try {
                this.issueCache.remove(filter);
            } catch (Throwable e) {
                Timber.e(e);
            }
        }
    }

    public final ArrayList<FilterItem> getIssues(NewspaperFilter filter, boolean firstFlag, boolean secondFlag) {
        synchronized (this.filterCache) {
            List items = (List) (this.filterCache.get(filter));
            // An empty cached list counts as a miss, so a filter whose build yields nothing is
            // rebuilt on every call.
            if (items == null || items.isEmpty()) {
                items = BannerDataBuilder.buildFilters(firstFlag, filter, this.repository, secondFlag);

                try {
                    this.filterCache.put(filter, items);
                } catch (IllegalStateException e) {
                    Timber.e(e);
                    // If storing fails, the key is removed and the freshly built list is still
                    // returned to the caller.
                    this.filterCache.remove(filter);
                }
            }

            // Callers get their own list, so adding or removing elements does not touch the cached
            // list, although the FilterItem objects are shared.
            ArrayList result = new ArrayList(items);
            return result;
        }
    }
}
