/*
 * Keeps one CatalogUpdater per service id in a shared static LongSparseArray: the first request
 * for a service creates and stores one, and later requests reuse it and only ask it to recheck its
 * update dates.
 */
package app.catalog2;

import android.util.LongSparseArray;

import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.catalog.CatalogUpdater;

import io.reactivex.disposables.CompositeDisposable;

public final class CatalogCache {

    public static final CompositeDisposable lock = new CompositeDisposable();
    // one CatalogUpdater per service id, reused across calls
    public static final LongSparseArray<CatalogUpdater> catalogs = new LongSparseArray<>();

    /**
     * Synchronized on the class, so two threads can't both miss the key and create two updaters
     * for one id. A null service yields null, and the flag reaches a new updater through its
     * constructor or an existing one through checkUpdateDates.
     */
    public static synchronized CatalogUpdater getOrCreateCatalog(Service svc, boolean ignoreCatalogUpdate) {
        if (svc == null) {
            return null;
        }
        if (catalogs.indexOfKey(svc.id) >= 0) {
            CatalogUpdater result = catalogs.get(svc.id);
            result.checkUpdateDates(ignoreCatalogUpdate);
            return result;
        } else {
            CatalogUpdater result = new CatalogUpdater(svc, ignoreCatalogUpdate);
            catalogs.put(svc.id, result);

            return result;
        }
    }
}
