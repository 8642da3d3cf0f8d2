// Stands in for the shrunk build's string-joining helper filed under android.support.v4.media.session.d (no served version has it).
package android.support.v4.media.session;

public final class d_2 {
    private d_2() {
    }

    /** Appends the value and the text to the builder and returns the whole text. */
    public static String c(Object value, String text, StringBuilder builder) {
        builder.append(value);
        builder.append(text);
        return builder.toString();
    }
}
