// Stand-in for androidx.compose.ui.unit.TextUnitKt (compose ui-unit 1.7.6) under its shrunk name: i(double) / j(int) = .sp,
// k = isUnspecified, m = pack(unit type bits, value). Each hands on to the served class.
package k00;

import androidx.compose.ui.unit.TextUnitKt;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;

public final class c_2 {
    private static final MethodHandle IS_UNSPECIFIED = find();

    private c_2() {
    }

    private static MethodHandle find() {
        try {
            return MethodHandles.publicLookup().findStatic(TextUnitKt.class, "isUnspecified--R2X_6o",
                    MethodType.methodType(boolean.class, long.class));
        } catch (ReflectiveOperationException e) {
            throw new LinkageError("TextUnitKt.isUnspecified is missing", e);
        }
    }

    public static long i(double value) {
        return TextUnitKt.getSp(value);
    }

    public static long j(int value) {
        return TextUnitKt.getSp(value);
    }

    public static boolean k(long textUnit) {
        try {
            return (boolean) IS_UNSPECIFIED.invokeExact(textUnit);
        } catch (Throwable t) {
            throw new IllegalStateException(t);
        }
    }

    public static long m(long unitType, float value) {
        return TextUnitKt.pack(unitType, value);
    }
}
