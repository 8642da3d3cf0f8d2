package rxfunctions

/** Takes one value; an RxJava 2 consumer, so it can be subscribed directly. */
interface Receiver : io.reactivex.functions.Consumer<Any?> {
    override fun accept(p0: Any?)
}
