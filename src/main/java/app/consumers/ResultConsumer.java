package app.consumers;

/** Takes a result; passed where RxJava wants a Consumer. */
public interface ResultConsumer extends io.reactivex.functions.Consumer<Object> {
}
