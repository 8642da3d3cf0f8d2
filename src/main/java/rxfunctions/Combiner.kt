package rxfunctions

/** Combines two values into one. */
interface Combiner {
    fun apply(o1: Any?, o2: Any?): Any?
}
