package app.math;

/**
 * Keeps values within a range.
 */
public final class Scale {
    private Scale() {
    }

    public static double clamp(double value, double min, double max) {
        return value < min ? min : (value > max ? max : value);
    }
}
