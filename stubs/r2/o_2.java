// Stand-in for androidx.compose.ui.unit.TextUnit (compose ui-unit 1.7.6) as the shrunk build calls it on packed longs: a equals, b Unspecified, c value, d toString. Each hands on to the real class.
package r2;

import androidx.compose.ui.unit.TextUnit;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;

public final class o_2 {
    /** TextUnit.Unspecified */
    private static final MethodHandle EQUALS = find("equals-impl0", MethodType.methodType(boolean.class, long.class, long.class));
    private static final MethodHandle VALUE = find("getValue-impl", MethodType.methodType(float.class, long.class));
    private static final MethodHandle TO_STRING = find("toString-impl", MethodType.methodType(String.class, long.class));

    /** TextUnit.Unspecified */
    public static final long b = unspecified();

    private o_2() {
    }

    private static long unspecified() {
        try {
            MethodHandle getter = MethodHandles.publicLookup().findVirtual(TextUnit.Companion.class, "getUnspecified-XSAIIZE",
                    MethodType.methodType(long.class));
            return (long) getter.invoke(TextUnit.Companion);
        } catch (Throwable t) {
            throw new LinkageError("TextUnit.Unspecified is missing", t);
        }
    }

    private static MethodHandle find(String name, MethodType type) {
        try {
            return MethodHandles.publicLookup().findStatic(TextUnit.class, name, type);
        } catch (ReflectiveOperationException e) {
            throw new LinkageError("TextUnit." + name + " is missing", e);
        }
    }

    /** Whether two text units are equal. */
    public static boolean a(long first, long second) {
        try {
            return (boolean) EQUALS.invokeExact(first, second);
        } catch (Throwable t) {
            throw new IllegalStateException(t);
        }
    }

    /** The numeric value of a text unit. */
    public static float c(long unit) {
        try {
            return (float) VALUE.invokeExact(unit);
        } catch (Throwable t) {
            throw new IllegalStateException(t);
        }
    }

    /** The text unit as text, e.g. "12.0.sp". */
    public static String d(long unit) {
        try {
            return (String) TO_STRING.invokeExact(unit);
        } catch (Throwable t) {
            throw new IllegalStateException(t);
        }
    }
}
