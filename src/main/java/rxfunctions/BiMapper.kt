package rxfunctions

/** Combines two values into one; an RxJava 2 bi-function, so it can be handed to zip directly. */
interface BiMapper : io.reactivex.functions.BiFunction<Any?, Any?, Any?> {
    override fun apply(p0: Any?, p1: Any?): Any?
}
