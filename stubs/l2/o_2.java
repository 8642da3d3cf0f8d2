// Stand-in for the static helpers of androidx.compose.ui.text.style.TextOverflow (compose ui-text 1.7.6), a value class held as an int, under its shrunk name:
// a = equals, b = toString. Each hands on to the served class.
package l2;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodType;

public final class o_2 {
    private static final MethodHandle EQUALS = ValueClasses.find(androidx.compose.ui.text.style.TextOverflow.class, "equals-impl0",
            MethodType.methodType(boolean.class, int.class, int.class));
    private static final MethodHandle TO_STRING = ValueClasses.find(androidx.compose.ui.text.style.TextOverflow.class, "toString-impl",
            MethodType.methodType(String.class, int.class));

    private o_2() {
    }

    /** Whether the two values are the same TextOverflow. */
    public static boolean a(int first, int second) {
        return ValueClasses.invokeEquals(EQUALS, first, second);
    }

    /** The TextOverflow's name. */
    public static String b(int value) {
        return ValueClasses.invokeToString(TO_STRING, value);
    }
}
