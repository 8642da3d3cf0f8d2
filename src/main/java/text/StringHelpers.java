package text;

/**
 * Small string building helpers.
 */
public final class StringHelpers {
    private StringHelpers() {
    }

    /** [prefix] followed by [value]; [capacity] is the expected length of the result. */
    public static String prefixed(int capacity, int value, String prefix) {
        return new StringBuilder(capacity).append(prefix).append(value).toString();
    }
}
