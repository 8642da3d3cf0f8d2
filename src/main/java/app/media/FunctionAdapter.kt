package app.media

/**
 * An RxJava 2 function made from a Kotlin one; [kind] tells the call site (21: the fallback
 * Single of a failed book load, 10: the mapping of an issue's access status to its result). The
 * result type [R] is the one the operator it is handed to expects.
 */
class FunctionAdapter<R>(private val function: Function1<*, *>, @JvmField val kind: Int) :
    functions.ValueFunction<Any?, R> {

    override fun apply(value: Any?): R {
        @Suppress("UNCHECKED_CAST")
        return (function as (Any?) -> Any?).invoke(value) as R
    }
}
