/*
 * Sorts a publication list with CatalogFilters.sortNewspapersDefault, using the sort order of the
 * filter captured at construction and the fixed third argument 2.
 */
package app.catalog3

import com.evsanor.dravino.android.core.catalog.CatalogFilters
import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import com.evsanor.dravino.android.core.catalog.Publication

class FilterListMapper2(private val filter: NewspaperFilter) : (List<Publication>) -> List<Publication> {

    override fun invoke(publications: List<Publication>): List<Publication> {
        return CatalogFilters.sortNewspapersDefault(publications, filter.sortOrder, 2)
    }
}
