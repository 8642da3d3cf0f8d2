package app.publications.hub

import android.os.CancellationSignal
import app.catalog2.Category
import app.db.tables.CatalogDbBase
import app.db.tables.NewspaperDao
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.core.catalog.CatalogFilters
import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import com.evsanor.dravino.android.core.catalog.Publication

/**
 * The catalog queries the hub runs when it turns filter arguments into filters
 * ([PublicationsHubViewModel.processFilterArgs]): the titles a filter selects, the categories or
 * regions those titles carry, and how many distinct titles a set of services offers. They read the
 * catalog database and block, so callers run them off the main thread.
 */
class HubUseCase(private val newspaperDao: NewspaperDao) {

    /** The titles the filter selects, in the filter's order; [signal] cancels the query. */
    fun queryNewspapers(filter: NewspaperFilter, signal: CancellationSignal?): List<Publication> =
        newspaperDao.getNewspapers(filter, signal)

    /** How many different cids the titles of the given services have (a title in two services counts once). */
    fun countDistinctCids(services: List<Service>): Int {
        val filter = CatalogFilters.createAllFilter()
        filter.services = services
        return newspaperDao.getNewspapers(filter, null).mapNotNull { it.cid }.distinct().size
    }

    /**
     * Categories of the titles the filter selects, in the catalog's category order. With [regions]
     * the regions one level below the filter's region (or below its country when it has no region)
     * instead. With [includeEmpty] categories that hold none of the filter's titles are listed too.
     */
    fun queryCategories(filter: NewspaperFilter, regions: Boolean, includeEmpty: Boolean): List<Category> {
        if (!regions && !includeEmpty) {
            return newspaperDao.queryCategories(filter)
        }
        val where = StringBuilder(NewspaperDao.buildServiceIdClause(filter.getServiceIds(), "C.service_id"))
        val args = ArrayList<String>()
        if (regions) {
            val parent = filter.region?.name ?: filter.country?.name ?: return emptyList()
            where.append(" AND C.parent_name=?")
            args.add(parent)
        }
        if (!includeEmpty) {
            val titles = StringBuilder(NewspaperDao.buildServiceIdClause(filter.getServiceIds(), "newspapers.service_id"))
            // The region step narrows to the region's children, so the filter's own region is not
            // a condition on the titles here.
            val titleFilter = if (regions) filter.clone().apply { region = null } else filter
            newspaperDao.appendFilterClauses(titleFilter, titles, args)
            where.append(
                " AND C.name IN (SELECT NC.category_name FROM newspapers_to_categories NC" +
                    " INNER JOIN newspapers ON newspapers.cid=NC.newspaper_cid AND newspapers.service_id=NC.newspaper_service_id" +
                    " WHERE NC.newspaper_service_id=C.service_id AND " + titles + ")"
            )
        }
        val result = ArrayList<Category>()
        CatalogDbBase.rawQuery(
            "SELECT DISTINCT C.service_id, C.id, C.name, C.display_name, C.slug, C.category_order FROM categories C" +
                " WHERE " + where + " ORDER BY C.category_order",
            args.toTypedArray()
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                val category = Category(cursor.getString(1), cursor.getString(2))
                category.itemId = cursor.getLong(0)
                category.displayName = cursor.getString(3) ?: category.name
                category.slug = cursor.getString(4) ?: category.name
                category.order = cursor.getInt(5)
                result.add(category)
            }
        }
        return result
    }
}
