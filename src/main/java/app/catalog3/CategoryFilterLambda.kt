package app.catalog3

import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.core.catalog.Newspaper
import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import com.evsanor.dravino.android.publications.model.PubHubConfiguration
import com.evsanor.dravino.android.publications.model.Type
import com.evsanor.dravino.android.publications.model.toNewspaperFilterSortType
import io.reactivex.Single

/**
 * Lambda function used with `flatMap` to load the newspapers of the given categories.
 *
 * Builds a newspaper filter for the categories and the service, sorted as configured for the
 * categories section of the PubHub configuration (by rate when none is configured).
 *
 * Input: A list of categories
 * Output: A Single of the sorted newspapers, or of an empty list when there are no categories
 */
class CategoryFilterLambda(val service: Service, repository: NewspaperCatalogRepository) :
    (Any?) -> Any {

    private val repository = repository

    override fun invoke(p1: Any?): Any {
        val thisFilter = p1 as List<String>
        return when {
            // No categories means no load: an empty list is returned at once.
            thisFilter.isEmpty() -> Single.just(emptyList<Newspaper>())
            else -> {
                val disposition = NewspaperFilter.FilterMode.All
                // The first configuration item of type Categories decides the sort; when there is
                // none, or it has no sort, newspapers are sorted by rate.
                val section = PubHubConfiguration.pubHubConfiguration.items
                    .firstOrNull { listOf(Type.Categories).contains(it.type) }
                val sort = section?.sort?.toNewspaperFilterSortType()
                    ?: NewspaperFilter.SortOrder.Rate
                // All newspapers of the given service that belong to any of these categories are
                // requested, with an empty search text.
                NewspaperFilter(
                    disposition,
                    "",
                    sort,
                    service = listOf(service),
                    categories = thisFilter
                ).let {
                    // The loaded list is sorted again by the filter's sort order before it is
                    // emitted.
                    repository.catalog.value
                        .getNewspapers(it)
                        .map(NewspaperSortLambda(it))
                }
            }
        }
    }
}
