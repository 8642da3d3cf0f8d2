// Stand-in for the packed-value helpers of androidx.compose.ui.geometry.Offset (compose ui-geometry 1.7.6), which Java and Kotlin
// sources can't call by their JVM names: an offset packs x (high 32 bits) and y (low 32 bits) as float bits in a long.
package f1;

public final class Offsets {
    /** The offset (0, 0). */
    public static final long ZERO = pack(0f, 0f);

    private Offsets() {
    }

    public static long pack(float x, float y) {
        return ((long) Float.floatToRawIntBits(x) << 32) | (Float.floatToRawIntBits(y) & 0xffffffffL);
    }

    public static float x(long offset) {
        return Float.intBitsToFloat((int) (offset >>> 32));
    }

    public static float y(long offset) {
        return Float.intBitsToFloat((int) (offset & 0xffffffffL));
    }

    public static long plus(long a, long b) {
        return pack(x(a) + x(b), y(a) + y(b));
    }

    public static long minus(long a, long b) {
        return pack(x(a) - x(b), y(a) - y(b));
    }
}
