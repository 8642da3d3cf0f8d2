// Stand-in for com.google.zxing.common.BitMatrix (ZXing, not served) under the name the vendored barcode encoder (app/encoding) gives it: a square grid of set/unset modules.
package bitio;

public final class BitMatrix {
    public final int width;
    public final int height;
    private final boolean[] modules;

    public BitMatrix(int dimension) {
        this(dimension, dimension);
    }

    public BitMatrix(int width, int height) {
        this.width = width;
        this.height = height;
        this.modules = new boolean[width * height];
    }

    public void set(int x, int y) {
        modules[y * width + x] = true;
    }

    public boolean get(int x, int y) {
        return modules[y * width + x];
    }
}
