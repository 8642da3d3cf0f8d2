package app.transforms;

/**
 * Maps a value through a converter, the result kept between min and max.
 */
public final class Mapping {
    /** Converts one value. */
    public interface Converter {
        double mapValue(double value);
    }

    public final Converter converter;
    public final double min;
    public final double max;

    public Mapping(Converter converter, double min, double max) {
        this.converter = converter;
        this.min = min;
        this.max = max;
    }
}
