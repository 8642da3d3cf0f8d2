/*
 * Runs one of two reads chosen by callOrdinal. Ordinal 0 queries the stored newspaper list of a
 * CatalogUpdater's service, and any other ordinal loads the cached catalog of a Service.
 */
package app.catalog2

import app.DraviNoApp
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.core.catalog.CatalogFilters
import com.evsanor.dravino.android.core.catalog.CatalogUpdater
import java.util.concurrent.Callable
import query.ColumnList

/**
 * [Callable] whose work depends on [callOrdinal]; each ordinal expects a different [target] type.
 */
class CatalogQueryCallable(
    @JvmField val target: Any,
    @JvmField val callOrdinal: Int
) : Callable<Any?> {

    override fun call(): Any? {
        val ordinal = callOrdinal
        var result: Any? = null

        // The filter starts from the all-items filter, is narrowed to the updater's service and
        // asks for only seven columns; null is passed as the second getNewspapers argument.
        if (ordinal == 0) {
            val catalogUpdater = target as CatalogUpdater
            val filter = CatalogFilters.createAllFilter()
            filter.setServices(catalogUpdater.service)
            filter.columns = ColumnList.of(
                arrayOf(
                    "cid", "date_activated", "date_latest",
                    "expunge_version", "layout_version", "radio_disabled", "issue_version"
                )
            )
            val catalog = DraviNoApp.getExistingInstance().newspaperDao
            result = catalog.getNewspapers(filter, null)
        }

        // This check is the exact complement of the one above, so exactly one branch sets result.
        if (ordinal != 0) {
            val service = target as Service
            val catalogCache = CatalogCache.getOrCreateCatalog(service, false)
            result = catalogCache.load()
        }

        return result
    }
}
