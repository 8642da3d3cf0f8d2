// Stand-in for androidx.compose.ui.graphics.colorspace.Rgb (compose ui-graphics 1.7.6) under its shrunk name: its range (e, f) and its
// electro-optical transfer function m.
package h1;

public class n_2 {
    public final double e;
    public final double f;
    public final Transfer m;

    public n_2(double min, double max, Transfer eotf) {
        this.e = min;
        this.f = max;
        this.m = eotf;
    }

    /** A transfer function: j(x). */
    public interface Transfer {
        double j(double x);
    }
}
