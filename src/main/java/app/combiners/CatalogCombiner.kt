package app.combiners

import com.evsanor.dravino.android.core.catalog.CatalogUpdater
import com.evsanor.dravino.android.core.catalog.Publication
import io.reactivex.functions.BiFunction

/**
 * Joins a finished catalog load with the latest issue dates loaded beside it (kind 3, the catalog
 * updater): the dates are stored on the freshly written catalog rows, and the catalog result is
 * handed on.
 */
class CatalogCombiner(val target: Any, val kind: Int) : BiFunction<Any, List<Publication>, Any> {
    override fun apply(catalog: Any, items: List<Publication>): Any {
        (target as CatalogUpdater).saveItemUpdates(items)
        return catalog
    }
}
