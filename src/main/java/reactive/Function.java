package reactive;

/**
 * Maps a value to a result.
 */
public interface Function {
    Object apply(Object input);
}
