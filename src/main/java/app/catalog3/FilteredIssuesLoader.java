/*
 * Returns a copy of the newspaper list for the cache's default filter. On a miss it fetches the
 * list from catalogCache.service and stores it. Every read and write of dateCache happens while
 * holding the dateCache monitor, so concurrent callers never fetch and store at the same time.
 */
package app.catalog3;

import app.banner.CatalogCache;
import timber.log.Timber;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class FilteredIssuesLoader implements Callable {
    @Override
    public final Object call() {
        CatalogCache catalogCache = CatalogCache.getInstance();
        List arrayList;
        synchronized (catalogCache.dateCache) {
            List categoryInfo = (List) catalogCache.dateCache.get(CatalogCache.defaultFilter);
            // A null or empty entry both count as a miss, so an empty result is fetched again on
            // every call.
            if (categoryInfo == null || categoryInfo.isEmpty()) {
                categoryInfo = catalogCache.service.getNewspapers(CatalogCache.defaultFilter, null);
                try {
                    catalogCache.dateCache.put(CatalogCache.defaultFilter, categoryInfo);
                } catch (IllegalStateException e) {
                    Timber.e(e);
                    // If storing throws IllegalStateException, the key is removed from dateCache,
                    // but the fetched list is still returned this time.
                    catalogCache.dateCache.remove(CatalogCache.defaultFilter);
                }
            }
            // The copy is made inside the lock, so later changes to the cached list don't show in
            // the caller's list.
            arrayList = new ArrayList(categoryInfo);
        }
        return arrayList;
    }
}
