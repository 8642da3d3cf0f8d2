// Stand-in for Compose's colorspace TransferParameters (the parameters of an ICC parametric transfer curve) under the shrunk build's field names.
package colorspace;

public final class TransferCurve {
    public final double gamma;
    public final double scale;
    public final double offset;
    public final double linearSlope;
    public final double threshold;
    public final double transferOffset;
    public final double linearOffset;

    public TransferCurve(double gamma, double scale, double offset, double linearSlope, double threshold,
            double transferOffset, double linearOffset) {
        this.gamma = gamma;
        this.scale = scale;
        this.offset = offset;
        this.linearSlope = linearSlope;
        this.threshold = threshold;
        this.transferOffset = transferOffset;
        this.linearOffset = linearOffset;
    }
}
