// Stand-in for androidx.compose.ui.unit.IntSize's builder (compose ui-unit 1.7.6) under its shrunk name: a(width, height) packs width in the
// high 32 bits and height in the low 32.
package c40;

public final class a_2 {
    private a_2() {
    }

    public static long a(int width, int height) {
        return ((long) width << 32) | (height & 0xffffffffL);
    }
}
