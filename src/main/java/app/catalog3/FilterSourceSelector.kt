/*
 * Chooses where a filtered newspaper list comes from. It either wraps the list already held with
 * q00.r_2.h, or fetches newspapers from owner.repositoryLazy.value and then sorts them with
 * FilterListMapper2 under the same filter.
 */
package app.catalog3

import com.evsanor.dravino.android.core.analytics.customprofiles.GeoConsumerAdapter
import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import com.evsanor.dravino.android.core.catalog.Publication

class FilterSourceSelector(private val dataInfos: List<Publication>, private val owner: LatestIssuesRepository, private val filter: NewspaperFilter) : (Boolean) -> q00.r_2<List<Publication>> {

    // Reuses the given list when set, otherwise reloads the newspapers and sorts them by the filter
    override fun invoke(isRefresh: Boolean): q00.r_2<List<Publication>> {
        return if (isRefresh) {
            q00.r_2.h(dataInfos)
        } else {
            // The casts make the typed mapper fit GeoConsumerAdapter's (Any?) -> Any? slot and
            // make the combined result fit the declared return type.
            e10.r_2(
                owner.repositoryLazy.value.getNewspapers(filter),
                GeoConsumerAdapter(5, FilterListMapper2(filter) as (Any?) -> Any?)
            ) as q00.r_2<List<Publication>>
        }
    }
}
