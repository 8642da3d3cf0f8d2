// Stand-in for kotlin.text.StringsKt (kotlin-stdlib, String functions) under its shrunk name: B equals, D repeat, H startsWith; each hands on to the real function.
package w40;

import kotlin.text.StringsKt;

public final class p_2 {
    private p_2() {
    }

    /** equals(a, b, ignoreCase); two nulls are equal. */
    public static boolean B(String a, String b, boolean ignoreCase) {
        return StringsKt.equals(a, b, ignoreCase);
    }

    /** The text repeated count times. */
    public static String D(int count, String text) {
        return StringsKt.repeat(text, count);
    }

    /** startsWith(text, prefix, ignoreCase) */
    public static boolean H(String text, String prefix, boolean ignoreCase) {
        return StringsKt.startsWith(text, prefix, ignoreCase);
    }
}
