package app.core

import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.SingleSource

/**
 * A result that arrives later (an RxJava Single), with the steps the catalog work chains on it.
 */
open class AsyncResult<T>(source: SingleSource<T>) : q00.r_2<T>(source) {

    /** The work runs on [scheduler]. */
    fun runOn(scheduler: Scheduler): AsyncResult<T> = AsyncResult(subscribeOn(scheduler))

    /** The result is handed on on [scheduler]. */
    fun deliverOn(scheduler: Scheduler): AsyncResult<T> = AsyncResult(observeOn(scheduler))

    companion object {
        /** A result already there. */
        @JvmStatic
        fun <T> of(value: T): AsyncResult<T> = AsyncResult(Single.just(value))
    }
}
