package colorspace;

/** A transfer curve of a colour space. */
public interface DoubleCurve {
    double applyCurve(double value);
}
