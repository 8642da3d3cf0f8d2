package lambdas;

/**
 * A function of two values.
 */
public interface Function2 {
    Object invoke(Object first, Object second);
}
