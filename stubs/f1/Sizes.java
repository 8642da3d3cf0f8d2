// Stand-in for the packed-value helpers of androidx.compose.ui.geometry.Size (compose ui-geometry 1.7.6): width (high 32 bits) and height (low 32 bits) as float bits.
package f1;

public final class Sizes {
    private Sizes() {
    }

    public static float width(long size) {
        return Float.intBitsToFloat((int) (size >>> 32));
    }

    public static float height(long size) {
        return Float.intBitsToFloat((int) (size & 0xffffffffL));
    }
}
