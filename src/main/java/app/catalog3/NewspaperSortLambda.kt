package app.catalog3

import com.evsanor.dravino.android.core.catalog.CatalogFilters
import com.evsanor.dravino.android.core.catalog.Newspaper
import com.evsanor.dravino.android.core.catalog.NewspaperFilter

/**
 * Lambda function used with observables to sort newspapers according to filter configuration.
 *
 * Applies sorting to a list of newspapers based on the filter's sort order.
 *
 * Input: A list of Newspaper objects from the observable stream
 * Output: A sorted list of Newspaper objects matching the filter's sort order
 */
class NewspaperSortLambda(val filter: NewspaperFilter) : (Any?) -> Any {

    /**
     * The list must already hold Newspaper objects; the sort order comes from the filter given at
     * construction.
     */
    override fun invoke(p1: Any?): Any =
        CatalogFilters.sortNewspapersDefault(p1 as List<Newspaper>, filter.sortOrder, 2)
}
