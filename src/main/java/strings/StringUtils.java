package strings;

/**
 * String helpers.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /** The parts one after the other; null parts are left out. */
    public static String join(Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            if (part != null) {
                builder.append(part);
            }
        }
        return builder.toString();
    }
}
