package mapping

import io.reactivex.functions.Function

/** An Rx mapping function made from a Kotlin function; [kind] says which caller built it. */
class FunctionAdapter(val kind: Int, private val function: (Any?) -> Any?) : Function<Any?, Any?> {
    override fun apply(value: Any): Any? = function(value)
}
