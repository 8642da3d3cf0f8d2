package app.text;

/**
 * String helpers.
 */
public final class StringUtils {
    private StringUtils() {
    }

    /** Joins the parts in order; a null part is written as "null", as string concatenation does. */
    public static String concat(String first, String second, String third) {
        return first + second + third;
    }
}
