package app.catalog3

import com.evsanor.dravino.android.publications.model.PublicationsSearchResult
import app.core.Resource

/**
 * Lambda function used with observables to store the publications search result in the
 * query state and determine whether another page of results is available.
 *
 * The state is only changed while it still holds the expected loading state.
 *
 * Input: A PublicationsSearchResult from the observable stream
 * Output: N/A (side effect: updates repository.resultsLiveData to Success state with paging info)
 */
class PublicationsPageSizeLambda(
    val repository: PublicationsSearchViewModel,
    private val expectedResult: Resource.Loading<PublicationsSearchResult>
) : (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        val result = p1 as PublicationsSearchResult
        // A full page of 18 newspapers means another page may follow
        if (repository.resultsLiveData.value == expectedResult) repository.resultsLiveData.value =
            Resource.Success(
                result,
                (result.newspapers.data?.size == 18)
            )
    }
}
