package app.cache;

import androidx.collection.LruCache;

import app.banner.CatalogCache;

/**
 * The catalog's in-memory caches (those of {@link CatalogCache}): the filter results, the issue
 * dates and the issues. Emptied when a setting makes what they hold stale.
 */
public final class MemoryCaches {
    private static MemoryCaches instance;

    /** The titles found for each catalog filter. */
    public final LruCache<?, ?> primaryCache;
    /** The issue dates of each title. */
    public final LruCache<?, ?> secondaryCache;
    /** The issues looked up by id. */
    public final LruCache<?, ?> tertiaryCache;

    private MemoryCaches(CatalogCache catalogCache) {
        this.primaryCache = catalogCache.filterCache;
        this.secondaryCache = catalogCache.dateCache;
        this.tertiaryCache = catalogCache.issueCache;
    }

    public static synchronized MemoryCaches getInstance() {
        if (instance == null) {
            instance = new MemoryCaches(CatalogCache.getInstance());
        }
        return instance;
    }
}
