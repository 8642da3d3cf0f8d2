package rxfunctions

/** Combines three values into one; handed to RxJava 2 as a Function3 whose apply calls [combine]. */
interface TriMapper : io.reactivex.functions.Function3<Any?, Any?, Any?, Any?> {
    fun combine(o: Any?, o1: Any?, o2: Any?): Any?

    override fun apply(p0: Any?, p1: Any?, p2: Any?): Any? = combine(p0, p1, p2)
}
