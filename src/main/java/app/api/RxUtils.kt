package app.api

import io.reactivex.Single

/**
 * Small bridges from plain values to RxJava sources.
 */
object RxUtils {
    /**
     * A Single of [value]; a missing value fails it with a NoSuchElementException, so work that
     * waits for it does not start.
     */
    @JvmStatic
    fun <T : Any> toSingle(value: T?): Single<T> =
        if (value != null) Single.just(value) else Single.error(NoSuchElementException("no value"))
}
