package providers;

/**
 * Computes a value when asked.
 */
public interface ValueProvider {
    Object compute();
}
