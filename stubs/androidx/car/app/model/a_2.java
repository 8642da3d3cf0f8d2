// Stands in for the shrunk build's logging and string-joining helpers filed under androidx.car.app.model.a (no served version has them).
package androidx.car.app.model;

import timber.log.Timber;

public final class a_2 {
    private a_2() {
    }

    /**
     * Tags the next log line and starts its text. The logger passed is the one that writes the
     * line; every logger here writes through Timber, which takes the tag.
     */
    public static StringBuilder e(Object logger, String tag, String text) {
        Timber.tag(tag);
        return new StringBuilder(text);
    }

    /** Appends both parts to the builder and returns the whole text. */
    public static String d(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }

    /** Joins two parts. */
    public static String b(String first, String second) {
        return first + second;
    }
}
