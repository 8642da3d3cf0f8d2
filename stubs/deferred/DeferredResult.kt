// Stands in for kotlinx.coroutines.CompletableDeferred under the shrunk member name the tree calls (z = completeExceptionally, app/datastore/CancelHandler); hands on to a served CompletableDeferred.
package deferred

import kotlinx.coroutines.CompletableDeferred

class DeferredResult<T>(val deferred: CompletableDeferred<T> = CompletableDeferred()) {

    /** Fails the pending result with [cause]; false when it was already complete. */
    fun z(cause: Throwable): Boolean = deferred.completeExceptionally(cause)
}
