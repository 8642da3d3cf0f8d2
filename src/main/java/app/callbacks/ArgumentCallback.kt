package app.callbacks

import io.reactivex.functions.Function

/**
 * A step of chained work picked by [kind], holding [target] and [argument]: 3 - the custom categories of a catalog
 * update were built: the update goes on with the catalog's list ([argument]) for its updater ([target]).
 */
class ArgumentCallback(@JvmField val kind: Int, @JvmField val target: Any?, @JvmField val argument: Any?) :
    Function<Any, Any> {
    override fun apply(value: Any): Any = argument ?: emptyList<Any>()
}
