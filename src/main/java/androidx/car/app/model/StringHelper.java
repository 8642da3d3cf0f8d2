package androidx.car.app.model;

/**
 * Joins request fragments onto a builder.
 */
public final class StringHelper {
    private StringHelper() {
    }

    /** Appends both parts to the builder and returns the whole text. */
    public static String concat(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }
}
