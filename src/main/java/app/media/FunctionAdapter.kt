package app.media

/**
 * An RxJava 2 function made from a Kotlin one; [kind] tells the call site (21: the fallback
 * Single of a failed book load, 10: the mapping of an issue's access status to its result).
 */
class FunctionAdapter(private val function: Function1<*, *>, @JvmField val kind: Int) :
    io.reactivex.functions.Function<Any?, Any?> {

    override fun apply(value: Any?): Any? {
        @Suppress("UNCHECKED_CAST")
        return (function as (Any?) -> Any?).invoke(value)
    }
}
