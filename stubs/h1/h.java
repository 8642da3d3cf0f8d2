// Stand-in for androidx.compose.ui.graphics.colorspace.DoubleFunction (compose ui-graphics 1.7.6) under its shrunk name: a colour space's
// transfer function, j(x).
package h1;

public interface h {
    double j(double x);
}
