/*
 * Rounds a pixel size up to the next whole int, so 12.1 becomes 13 and -2.5 becomes -2.
 */
package app.transfer;

public final class SizeUtils {
    public static int ceilPixels(float sizePx) {
        return kotlin.math.MathKt.roundToInt((float) Math.ceil(sizePx));
    }

}
