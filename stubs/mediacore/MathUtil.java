// Stands in for media3's Util.constrainValue under the name the tree calls it by; hands on to the served media3 Util.
package mediacore;

import androidx.media3.common.util.Util;

public final class MathUtil {

    private MathUtil() {
    }

    /** value kept within min and max. */
    public static long constrain(long value, long min, long max) {
        return Util.constrainValue(value, min, max);
    }
}
