package app.functions

import io.reactivex.functions.Function

/**
 * An Rx mapper made of a Kotlin function; kind names the caller's use of it.
 */
class FunctionAdapter<T : Any, R : Any>(val kind: Int, private val function: (T) -> R) : Function<T, R> {
    override fun apply(value: T): R = function(value)
}
