// Stand-in for androidx.compose.ui.graphics.colorspace.Rgb (compose ui-graphics 1.7.6) under its shrunk name: its range (e, f) and its
// electro-optical transfer function m.
package h1;

public class n_2 {
    public final double e;
    public final double f;
    public final h m;

    public n_2(double min, double max, h eotf) {
        this.e = min;
        this.f = max;
        this.m = eotf;
    }
}
