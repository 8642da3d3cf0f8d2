package reactive;

/** Takes a value (a callback class's consumer role); an Rx Consumer too, so it can be a subscriber's error handler. */
public interface Consumer2 extends io.reactivex.functions.Consumer<Object> {
    void accept(Object value) throws Exception;
}
