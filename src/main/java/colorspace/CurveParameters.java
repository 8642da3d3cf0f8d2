package colorspace;

/**
 * A transfer curve: linear (x * linearScale) below threshold, (scale * x + offset) ^ exponent from it on.
 */
public final class CurveParameters {
    public final double threshold;
    public final double linearScale;
    public final double scale;
    public final double offset;
    public final double exponent;

    public CurveParameters(double threshold, double linearScale, double scale, double offset, double exponent) {
        this.threshold = threshold;
        this.linearScale = linearScale;
        this.scale = scale;
        this.offset = offset;
        this.exponent = exponent;
    }
}
