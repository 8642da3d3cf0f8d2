package app.catalog3

import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import com.evsanor.dravino.android.publications.model.PublicationsSearchResult
import app.core.Resource
import com.evsanor.dravino.android.core.catalog.Publication

/**
 * Lambda function used with observables to map results into a publications search result.
 *
 * Constructs a `PublicationsSearchResult` from a list of publications by resolving their
 * CIDs against the repository's catalog.
 *
 * Input: A list of Publication objects from the observable stream
 * Output: A PublicationsSearchResult containing the filter and resolved newspapers
 *
 * The resolution filters out any publications that cannot be found in the catalog.
 */
class PublicationsMapLambda(
    val filter: NewspaperFilter,
    val repository: PublicationsSearchViewModel
) : (Any?) -> Any {

    override fun invoke(p1: Any?): Any {
        val items = p1 as List<Publication>
        return PublicationsSearchResult(
            filter,
            Resource.Success(items.mapNotNull {
                repository.catalog.value.findNewspaper(null, it.cid)
            }, false),
            emptyList(),
            emptyList(),
            emptyList(),
            null,
            null
        )
    }
}
