package app.publications.hub

import io.reactivex.functions.BiFunction as Combiner
import kotlin.Pair as Pair2

/**
 * index picks the expected result type: 0 casts to Pair2, any other value to a List.
 */
class MappingBiFunction(function: Function2<*, *, Any>, private val index: Int) : Combiner<Any, Any, Any> {

    // The function takes the zipped sources' own types (e.g. two lists); the zip hands them as Any.
    @Suppress("UNCHECKED_CAST")
    private val function = function as Function2<Any, Any, Any>

    override fun apply(s1: Any, s2: Any) = when (this.index) {
        0 -> this.function(s1, s2) as Pair2<*, *>
        else -> this.function(s1, s2) as List<*>
    }

}
