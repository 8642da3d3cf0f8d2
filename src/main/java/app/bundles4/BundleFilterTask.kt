/*
 * Fills the loaded bundles with catalog publications. It gathers every newspaper code of the
 * bundles and asks the newspaper DAO for all of them in one query. Each found publication is then
 * added to its bundle's items, and its date, title and schedule are copied onto the matching
 * entry. As a Callable, call() runs on whichever executor invokes it.
 */
package app.bundles4

import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.core.catalog.CatalogFilters
import com.evsanor.dravino.android.core.catalog.Publication
import com.evsanor.dravino.android.core.catalog.bundles.Bundle
import app.catalog2.CatalogCache
import app.DraviNoApp
import s10.t_2
import java.util.concurrent.Callable

/**
 * Looks up the publications of the loaded bundles and copies their details into the bundles.
 * Returns true when any newspaper code was requested.
 */
class BundleFilterTask(
    val service : Service,
    val owner : BundleStore,
    val loadedBundles : List<Bundle>
) : Callable<Boolean> {
    override fun call() : Boolean {
        val service = service
        val loadedBundles = loadedBundles
        val catalog = CatalogCache.getOrCreateCatalog(service, false)
        // An empty catalog returns false before any lookup, leaving the bundles untouched.
        if (catalog.isCatalogEmpty)
            return false
        // Codes repeated across bundles collapse to one key; values stay null until a publication
        // is found.
        val toFindIds = LinkedHashMap<String, Publication?>()
        for (b in loadedBundles) {
            for (c in b.newspaperCodes)
                toFindIds[c] = null
        }
        val filter = CatalogFilters.createAllFilter()
        filter.setServices(service)
        filter.cidList = t_2.F0(toFindIds.keys)
        val fp = DraviNoApp.getExistingInstance().newspaperDao
        val f = fp.getNewspapers(filter, null)
        val foundPubs = f
        for (p in foundPubs)
            toFindIds.put(p.cid, p)
        for (b in loadedBundles) {
            for (ce in b.newspapers) {
                // Entries whose code found no publication are skipped.
                val p = toFindIds[ce.cid] ?: continue
                b.items.add(p)
                val date = p.issueDate
                if (date != null) {
                    ce.date = date
                }
                val title = p.title
                if (title != null) {
                    ce.title = title
                }
                ce.bundleType = Publication.parseSchedule(p.schedule)
            }
        }
        // Unfound codes keep their keys, so this is true whenever any bundle had a code, found or
        // not.
        if (toFindIds.isNotEmpty())
            return true
        return false
    }
}
