// Stand-in for ZXing's ByteMatrix (com.google.zxing.qrcode.encoder; not served) under its shrunk name: a = the cells by row, b = width, c = height.
package hl;

public class b_2 {
    public final byte[][] a;
    public final int b;
    public final int c;

    public b_2(int width, int height) {
        this.a = new byte[height][width];
        this.b = width;
        this.c = height;
    }
}
