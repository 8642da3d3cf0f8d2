// Stand-in for kotlin.text.StringsKt (kotlin-stdlib, CharSequence functions) under its shrunk name: I contains, j0 substringAfterLast; each hands on to the real function.
package w40;

import kotlin.text.StringsKt;

public final class s_2 {
    private s_2() {
    }

    /** contains(text, other, ignoreCase) */
    public static boolean I(CharSequence text, CharSequence other, boolean ignoreCase) {
        return StringsKt.contains(text, other, ignoreCase);
    }

    /** substringAfterLast(text, delimiter, missingDelimiterValue) */
    public static String j0(char delimiter, String text, String missingDelimiterValue) {
        return StringsKt.substringAfterLast(text, delimiter, missingDelimiterValue);
    }
}
