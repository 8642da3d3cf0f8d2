/*
 * A list transform that orders publications with CatalogFilters.sortNewspapersDefault, using the
 * sort order of the filter given at construction.
 */
package app.catalog3

import com.evsanor.dravino.android.core.catalog.CatalogFilters
import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import com.evsanor.dravino.android.core.catalog.Publication

class FilterListMapper constructor(private val filter: NewspaperFilter) :
    (List<Publication>) -> List<Publication> {
    override fun invoke(input: List<Publication>): List<Publication> {
        return CatalogFilters.sortNewspapersDefault(input, this.filter.sortOrder, 2)
    }
}
