package reactive;

/**
 * Takes two values.
 */
public interface BiConsumer {
    void accept(Object first, Object second);
}
