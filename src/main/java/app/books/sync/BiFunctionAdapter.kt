/*
 * Wraps a two-argument function as both u00.c_2 and u00.b_2; apply casts the result by arity,
 * while accept discards it.
 */
package app.books.sync

import purchase2.PremiumProductInfo

// arity selects the result type that apply() casts to.
internal class BiFunctionAdapter(
    private val function: Function2<Any?, Any?, Any?>,
    private val arity: Int
) : u00.c_2<Any?, Any?, Any?>, u00.b_2<Any?, Any?> {

    override fun apply(o: Any?, o1: Any?): Any? {
        return when (arity) {
            // arity 0 expects a Pair and any other arity a PremiumProductInfo; any other result
            // throws ClassCastException.
            0 -> function.invoke(o, o1) as Pair<*, *>
            else -> function.invoke(o, o1) as PremiumProductInfo
        }
    }

    override fun accept(o: Any?, o1: Any?) {
        function.invoke(o, o1)
    }
}
