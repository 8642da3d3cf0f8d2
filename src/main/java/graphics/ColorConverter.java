package graphics;

/**
 * Colour values in the packed form Compose uses for a colour in the sRGB space.
 */
public final class ColorConverter {

    private ColorConverter() {
    }

    /** A 32-bit ARGB value, e.g. 0xFF1976D2, as a packed sRGB Compose colour. */
    public static long fromLong(long argb) {
        return (argb & 0xffffffffL) << 32;
    }

    /** A 32-bit ARGB value given as an int, as a packed sRGB Compose colour. */
    public static long fromInt(int argb) {
        return fromLong(argb & 0xffffffffL);
    }
}
