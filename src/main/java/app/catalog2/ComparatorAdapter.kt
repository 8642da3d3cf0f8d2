/*
 * Wraps a two-argument function as a Comparator; a non-Number result throws ClassCastException.
 */
package app.catalog2

import kotlin.jvm.functions.Function2 as BinaryFunction
import java.util.Comparator

class ComparatorAdapter(val comparison: BinaryFunction<Any?, Any?, Any?>) : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?): Int
    {
        return (comparison.invoke(a, b) as Number).toInt()
    }
}
