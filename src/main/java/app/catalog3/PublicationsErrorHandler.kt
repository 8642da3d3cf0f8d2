package app.catalog3

import com.evsanor.dravino.android.core.catalog.Newspaper
import app.core.Resource

/**
 * Lambda function used as the error handler of a newspapers load.
 *
 * Moves the repository's newspapers resource into an Error state, then invokes
 * the provided callback with it.
 *
 * Input: An error Throwable from the observable stream
 * Output: N/A (side effect: updates newspapers state and invokes callback)
 */
class PublicationsErrorHandler(
    val repository: NewspaperCatalogRepository,
    val callback: (Resource<List<Newspaper>>) -> Unit
) : (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        // The error keeps the previous data, carries an empty message and is stored before the
        // callback sees it.
        repository.newspapers = repository.newspapers.toError("", true)
        // The cast relies on toError returning a Failure.
        callback.invoke(repository.newspapers as Resource.Failure<List<Newspaper>>)
    }
}
