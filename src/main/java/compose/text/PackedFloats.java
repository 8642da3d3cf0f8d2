/*
 * Packs the raw bits of two floats into one long, the first float in the high 32 bits and the
 * second in the low 32.
 */
package compose.text;

@androidx.compose.runtime.Immutable
public final class PackedFloats {
    public static final int FLAGS_NONE;
    public static final long UNSPECIFIED;
    
    static {
        FLAGS_NONE = 0;
        // Both halves hold NaN bits, so this never equals the packing of two non-NaN floats.
        UNSPECIFIED = packFloats(Float.NaN, Float.NaN);
    }
    
    public static long packFloats(final float n, final float n2) {
        // The mask keeps the second value's sign bit from spreading into the high half when it is
        // widened to long.
        return (long)Float.floatToRawIntBits(n) << 32 | ((long)Float.floatToRawIntBits(n2) & 0xFFFFFFFFL);
    }
}
