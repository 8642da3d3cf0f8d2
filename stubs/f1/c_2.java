// Stand-in for androidx.compose.ui.geometry.Offset's packed helpers (compose ui-geometry 1.7.6) under its shrunk name: b = Offset.Zero, g = plus.
package f1;

public final class c_2 {
    /** The offset (0, 0). */
    public static final long b = Offsets.ZERO;

    private c_2() {
    }

    /** a + b */
    public static long g(long a, long b) {
        return Offsets.plus(a, b);
    }
}
