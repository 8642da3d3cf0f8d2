package functions;

/**
 * Turns a value into another.
 */
public interface Transform {
    Object apply(Object input);
}
