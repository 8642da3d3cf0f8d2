package app.catalog3

import com.evsanor.dravino.android.core.catalog.Newspaper
import com.evsanor.dravino.android.publications.model.PublicationsSearchResult
import app.core.Resource
import com.evsanor.dravino.android.core.catalog.Publication

/**
 * Lambda function used with observables to merge lists of publications.
 *
 * Combines a base list of newspapers with additional newspapers resolved by their CID,
 * excluding items already present in the base list.
 *
 * Input: A list of Publication objects from the observable stream
 * Output: A PublicationsSearchResult containing the merged list of newspapers
 *
 * The merge filters out duplicate newspapers (by equality) before combining lists.
 */
class PublicationsMergeLambda(
    val selectedNewspapers: List<Newspaper>,
    val repository: PublicationsSearchViewModel
) : (Any?) -> Any {

    override fun invoke(p1: Any?): Any {
        // The input must be a list of Publication; any other type fails this unchecked cast only
        // when an element is read.
        val items = p1 as List<Publication>
        val newspapers = items.mapNotNull {
            // Publications whose CID is not found in the current catalog are dropped by
            // mapNotNull, so the result can be shorter than the input.
            repository.catalog.value.findNewspaper(null, it.cid)
        }
        // Newspapers already in the selected list are dropped here, so the selected ones keep
        // their place at the front and are not repeated.
        val distinctNewspapers = newspapers.filterNot { selectedNewspapers.contains(it) }
        val allNewspapers =
            (selectedNewspapers + distinctNewspapers.map { it }).toMutableList()
        // Only the newspapers list is filled; the other result sections stay empty and the paging
        // flag is false.
        return PublicationsSearchResult(
            repository.filter,
            Resource.Success(allNewspapers, false),
            emptyList(),
            emptyList(),
            emptyList(),
            null,
            null
        )
    }
}
