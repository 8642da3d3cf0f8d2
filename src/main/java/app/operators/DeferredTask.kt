package app.operators

import app.core.AsyncResult
import io.reactivex.Single
import java.util.concurrent.Callable

/**
 * The result of [task], run when subscribed to.
 */
class DeferredTask<T>(task: Callable<T>) : AsyncResult<T>(Single.fromCallable(task))
