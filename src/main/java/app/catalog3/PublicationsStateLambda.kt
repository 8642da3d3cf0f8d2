package app.catalog3

import com.evsanor.dravino.android.core.catalog.Newspaper
import com.evsanor.dravino.android.publications.model.PublicationsSearchResult
import app.core.Resource

/**
 * Lambda function used with observables to update the query state with a publications
 * search result.
 *
 * When the query state still holds the expected loading state, it is replaced by a Success
 * state whose paging flag tells whether more newspapers were returned than were known before.
 *
 * Input: A PublicationsSearchResult from the observable stream
 * Output: N/A (side effect: updates repository.resultsLiveData to Success state with paging info)
 */
class PublicationsStateLambda(
    private val repository: PublicationsSearchViewModel,
    private val previousResult: Resource.Loading<PublicationsSearchResult>,
    private val currentNewspapers: List<Newspaper>
) : (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        val result = p1 as PublicationsSearchResult
        // The state is replaced only while it still holds this exact loading state, so a result
        // from an older query cannot overwrite a newer one.
        if (repository.resultsLiveData.value == previousResult) {
            // Another page is assumed when the result holds more newspapers than were known
            // before, for example 30 against 18; a missing list counts as 0.
            val hasAnotherPage = (result.newspapers.data?.size ?: 0) > currentNewspapers.size
            repository.resultsLiveData.value = Resource.Success(result, hasAnotherPage)
        }
    }
}
