/*
 * Sorts publications by the filter's sort order through CatalogFilters.sortNewspapersDefault and
 * keeps at most the first 50; MediaTree applies it to top magazines.
 */
package app.media

import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import com.evsanor.dravino.android.core.catalog.CatalogFilters
import com.evsanor.dravino.android.core.catalog.Publication

class MagazinesMapper(val filter: NewspaperFilter) : (List<Publication>) -> (List<Publication>) {
    override fun invoke(list: List<Publication>): List<Publication> {
        return CatalogFilters.sortNewspapersDefault(
            list,
            filter.sortOrder,
            2
        ).take(50)
    }

}
