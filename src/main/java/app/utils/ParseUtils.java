package app.utils;

/**
 * Lenient number parsing for configuration values.
 */
public final class ParseUtils {

    private ParseUtils() {
    }

    /** The value as an int, or the default when it is null or not a number. */
    public static int parseInt(int defaultValue, Object value) {
        if (value == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.toString().trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
