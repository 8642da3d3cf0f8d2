package reactive;

/** Maps a result; the callback classes pass it where RxJava wants a Function. */
public interface ResultFunction extends io.reactivex.functions.Function<Object, Object> {
}
