package app.auth;

/** Turns a value into a result (a callback class's mapping role). */
public interface ResultConsumer<T, R> extends io.reactivex.functions.Function<T, R> {
    R apply(T value);
}
