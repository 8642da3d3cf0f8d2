package app.functions;

/** Takes a value; the callback classes pass it where RxJava wants a Consumer. */
public interface Consumer2 extends io.reactivex.functions.Consumer<Object> {
}
