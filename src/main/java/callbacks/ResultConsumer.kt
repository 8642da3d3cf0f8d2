package callbacks

/**
 * Receives the result of a request (or its error); an RxJava Consumer, so it can be subscribed
 * directly.
 */
interface ResultConsumer<T> : io.reactivex.functions.Consumer<T>
