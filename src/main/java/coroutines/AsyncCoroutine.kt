package coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * A coroutine started for its result: it is the completion of its own block and keeps the result
 * once the block ends.
 */
class AsyncCoroutine<T> : Continuation<T> {
    /** The started block, resumed to run it. */
    var continuation: Any? = null

    /** The block's outcome; null while it runs. */
    @Volatile
    var result: Result<T>? = null
        private set

    override val context: CoroutineContext
        get() = EmptyCoroutineContext

    override fun resumeWith(result: Result<T>) {
        this.result = result
    }
}
