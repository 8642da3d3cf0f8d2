package text;

/**
 * String helpers.
 */
public final class Strings {
    private Strings() {
    }

    /** Orders two strings; null comes before any string, and two nulls are equal. */
    public static int compare(String first, String second) {
        if (first == null) {
            return second == null ? 0 : -1;
        }
        if (second == null) {
            return 1;
        }
        return first.compareTo(second);
    }
}
