package app.auth;

/** Takes a value (a callback class's consumer role). */
public interface Consumer2<T> extends io.reactivex.functions.Consumer<T> {
    void accept(T value);
}
