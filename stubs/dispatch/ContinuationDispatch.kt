// Stands in for kotlinx.coroutines' resumeCancellableWith (kotlinx.coroutines.internal.DispatchedContinuationKt, served), which it hands on to.
package dispatch

import kotlin.coroutines.Continuation
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.internal.resumeCancellableWith

object ContinuationDispatch {

    /** Resumes [continuation] with [value] through its dispatcher, cancellably; [onCancellation] runs if it was cancelled. */
    @OptIn(InternalCoroutinesApi::class)
    @JvmStatic
    fun <T> resumeCancellable(continuation: Continuation<T>, value: T, onCancellation: ((Throwable) -> Unit)?) {
        continuation.resumeCancellableWith(Result.success(value), onCancellation)
    }
}
