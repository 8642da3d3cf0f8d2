package app.strings;

/**
 * Builds URLs and file names from parts.
 */
public final class UrlUtils {

    private UrlUtils() {
    }

    /** The parts joined in order with nothing between them; a null part adds nothing. */
    public static String join(String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            if (part != null) {
                builder.append(part);
            }
        }
        return builder.toString();
    }
}
