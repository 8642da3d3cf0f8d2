// Stand-in for Compose's colorspace DoubleFunction (a transfer function of an RGB color space) under the shrunk build's name.
package colorspace;

public interface DoubleOperator {
    double transform(double d);
}
