package errors;

/**
 * Reports broken internal state.
 */
public final class ErrorUtils {
    private ErrorUtils() {
    }

    /**
     * Throws an IllegalStateException with the message.
     */
    public static void fail(String message) {
        throw new IllegalStateException(message);
    }
}
