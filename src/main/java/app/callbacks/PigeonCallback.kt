package app.callbacks

import io.reactivex.functions.Function

/**
 * A step of chained work picked by [kind]: 2 - the catalog's titles view arrived: [target] (the custom category
 * builder, a function of the response) builds the custom categories from it.
 */
class PigeonCallback(@JvmField val kind: Int, @JvmField val target: Any?) : Function<Any, Any> {
    @Suppress("UNCHECKED_CAST")
    override fun apply(value: Any): Any = (target as Function1<Any?, Any>).invoke(value)
}
