package rxfunctions

/** Turns one value into another; an RxJava 2 function, so it can be handed to operators directly. */
interface Mapper : io.reactivex.functions.Function<Any?, Any?> {
    override fun apply(p0: Any?): Any?
}
