/*
 * Adapts a two-argument function to an RxJava BiFunction. The index picks the cast applied to the
 * result: 0 gives Resource, 1 gives Boolean, and any other value gives Pair.
 */
package app.publications.hub

import app.core.Resource
import io.reactivex.functions.BiFunction as Combiner
import kotlin.Pair as Pair2

class CombiningBiFunction(private val function: Function2<Any, Any, Any>, private val index: Int) : Combiner<Any, Any, Any> {

    override fun apply(s1: Any, s2: Any) = when (this.index) {
        0 -> this.function(s1, s2) as Resource<*>
        1 -> this.function(s1, s2) as Boolean
        else -> this.function(s1, s2) as Pair2<*, *>
    }

}
