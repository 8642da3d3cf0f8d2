package app.catalog3

import com.evsanor.dravino.android.publications.model.PublicationsSearchResult
import app.core.Resource

/**
 * Error handler that moves the query state to an Error state when a search fails.
 *
 * The state is only changed while it still holds the expected loading state.
 *
 * Input: An error Throwable from the observable stream
 * Output: N/A (side effect: updates repository.resultsLiveData to Error state)
 */
class PublicationsResetErrorLambda(
    private val repository: PublicationsSearchViewModel,
    private val expectedResult: Resource.Loading<PublicationsSearchResult>
) :
    (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        // Only the expected loading state is turned into an error, so a newer query's state is
        // left alone.
        if (repository.resultsLiveData.value == expectedResult) {
            val previousResult = repository.resultsLiveData.value
            // The error keeps the previous state's data and carries an empty message.
            repository.resultsLiveData.value = previousResult?.toError("", true)
        }
    }
}
