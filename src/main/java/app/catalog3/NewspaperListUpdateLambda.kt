package app.catalog3

import com.evsanor.dravino.android.core.catalog.Newspaper
import app.core.Resource

/**
 * Lambda function used as the success handler of a newspapers load.
 *
 * When the load returned the untouched placeholder list, the previous state is restored;
 * otherwise the loaded list is stored as a Success state. The completion callback then gets
 * the new state. If a refresh has been requested meanwhile, it clears that flag and starts
 * a new load.
 *
 * Input: The loaded list of Newspaper objects from the observable stream
 * Output: N/A (side effect: stores new state, runs callbacks, resets and triggers load)
 */
internal class NewspaperListUpdateLambda(
    private val currentList: ArrayList<Newspaper>,
    private val repository: NewspaperCatalogRepository,
    private val stateHolder: Resource<List<Newspaper>>,
    private val callback: (Resource<List<Newspaper>>) -> Unit
) : (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        val result = p1 as List<Newspaper>?
        when {
            // The same placeholder instance means the catalog was empty and nothing was loaded, so
            // the state from before the load is restored.
            result === currentList -> {
                repository.newspapers = stateHolder
                callback.invoke(repository.newspapers)
            }
            // A null result leaves the state as it is and the callback is not invoked.
            result != null -> {
                repository.newspapers = repository.newspapers.toSuccess(result)
                callback.invoke(repository.newspapers)
            }
        }
        // A load asked for while this one was running is started now, after the state has left
        // Loading, so it is not deferred again.
        if (repository.refreshPending) {
            repository.refreshPending = false
            repository.load(callback)
        }
    }
}
