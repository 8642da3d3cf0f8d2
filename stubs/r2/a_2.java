// Stand-in for androidx.compose.ui.unit.Constraints (compose ui-unit 1.7.6) as the shrunk build calls it on packed longs: d hasBoundedWidth, g maxHeight, h maxWidth, j minWidth; a_3.c(width, height) = Constraints.fixed. Each hands on to the real class.
package r2;

import androidx.compose.ui.unit.Constraints;
import androidx.compose.ui.unit.ConstraintsKt;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;

public final class a_2 {
    private static final MethodHandle HAS_BOUNDED_WIDTH = getter("getHasBoundedWidth-impl", boolean.class);
    private static final MethodHandle MAX_HEIGHT = getter("getMaxHeight-impl", int.class);
    private static final MethodHandle MAX_WIDTH = getter("getMaxWidth-impl", int.class);
    private static final MethodHandle MIN_WIDTH = getter("getMinWidth-impl", int.class);

    private a_2() {
    }

    private static MethodHandle getter(String name, Class<?> type) {
        try {
            return MethodHandles.publicLookup().findStatic(Constraints.class, name, MethodType.methodType(type, long.class));
        } catch (ReflectiveOperationException e) {
            // If a getter is missing, this LinkageError stops the class from initializing at its
            // first use; the real Constraints does no such lookup.
            throw new LinkageError("Constraints." + name + " is missing", e);
        }
    }

    /** Constraints.hasBoundedWidth */
    public static boolean d(long constraints) {
        try {
            return (boolean) HAS_BOUNDED_WIDTH.invokeExact(constraints);
        } catch (Throwable t) {
            // Anything the getter throws comes out wrapped in an IllegalStateException, unlike the
            // real accessor, whose exceptions pass through as they are.
            throw new IllegalStateException(t);
        }
    }

    /** Constraints.maxHeight */
    public static int g(long constraints) {
        try {
            return (int) MAX_HEIGHT.invokeExact(constraints);
        } catch (Throwable t) {
            throw new IllegalStateException(t);
        }
    }

    /** Constraints.maxWidth */
    public static int h(long constraints) {
        try {
            return (int) MAX_WIDTH.invokeExact(constraints);
        } catch (Throwable t) {
            throw new IllegalStateException(t);
        }
    }

    /** Constraints.minWidth */
    public static int j(long constraints) {
        try {
            return (int) MIN_WIDTH.invokeExact(constraints);
        } catch (Throwable t) {
            throw new IllegalStateException(t);
        }
    }

    /** Constraints.Companion */
    public static final class a_3 {
        private a_3() {
        }

        /** Constraints.fixed(width, height) */
        public static long c(int width, int height) {
            return ConstraintsKt.createConstraints(width, width, height, height);
        }
    }
}
