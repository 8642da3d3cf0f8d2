package reactive;

/** Maps a result. */
public interface ResultFunction {
    Object apply(Object value) throws Exception;
}
