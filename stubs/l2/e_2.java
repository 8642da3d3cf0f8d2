// Stand-in for the static toString helper of androidx.compose.ui.text.style.LineBreak (compose ui-text 1.7.6), a value class held as an int,
// under its shrunk name: a = toString. It hands on to the served class.
package l2;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodType;

public final class e_2 {
    private static final MethodHandle TO_STRING = ValueClasses.find(androidx.compose.ui.text.style.LineBreak.class, "toString-impl",
            MethodType.methodType(String.class, int.class));

    private e_2() {
    }

    /** The line break configuration's description. */
    public static String a(int value) {
        return ValueClasses.invokeToString(TO_STRING, value);
    }
}
