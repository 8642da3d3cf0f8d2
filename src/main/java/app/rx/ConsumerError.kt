package app.rx

import io.reactivex.functions.Function

/**
 * Turns a failed request into the value shown instead; kind 22: the reader's collections could not be loaded, so the
 * list is empty.
 */
class ConsumerError(@JvmField val kind: Int) : Function<Throwable, Any> {
    override fun apply(error: Throwable): Any = ArrayList<Any?>()
}
