package app.mapping

import io.reactivex.functions.Function

/**
 * A mapping step of a request that hands each answer on to [function]; [kind] tells the call site
 * (27: the catalog navigation path a deep link resolves).
 */
class MappingAdapter(val kind: Int, val function: Function1<*, *>) : Function<Any, Any> {
    override fun apply(value: Any): Any {
        @Suppress("UNCHECKED_CAST")
        return (function as (Any?) -> Any).invoke(value)
    }
}
