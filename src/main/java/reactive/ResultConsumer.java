package reactive;

/** Takes a result; the callback classes pass it where RxJava wants a Consumer. */
public interface ResultConsumer extends io.reactivex.functions.Consumer<Object> {
}
