// Stand-in for kotlin.ranges.RangesKt (kotlin-stdlib 2.2.21) under its shrunk name: I = coerceIn(value, min, max).
package k20;

public final class i_2 {
    private i_2() {
    }

    public static int I(int value, int minimumValue, int maximumValue) {
        return kotlin.ranges.RangesKt.coerceIn(value, minimumValue, maximumValue);
    }
}
