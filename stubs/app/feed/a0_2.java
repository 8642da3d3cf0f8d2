// Stand-in for Compose's TextStyle (androidx.compose.ui.text, served but final, with value-class members) under the shrunk name the vendored text and button-style code (compose/text, app/theme2) gives it:
// d = the default style; a(...) = copy, where a set bit of mask keeps the base's value (bits as TextStyle.copy numbers its parameters:
// 1 fontSize, 2 fontWeight, 5 fontFamily, 7 letterSpacing, 17 lineHeight, 19 platformStyle, 20 lineHeightStyle).
package app.feed;

public final class a0_2 {
    /** TextStyle.Default: nothing set. */
    public static final a0_2 d = new a0_2(0L, null, null, 0L, 0L, null, null);

    public final long fontSize;
    public final Object fontWeight;
    public final Object fontFamily;
    public final long letterSpacing;
    public final long lineHeight;
    public final Object platformStyle;
    public final Object lineHeightStyle;

    public a0_2(long fontSize, Object fontWeight, Object fontFamily, long letterSpacing, long lineHeight, Object platformStyle, Object lineHeightStyle) {
        this.fontSize = fontSize;
        this.fontWeight = fontWeight;
        this.fontFamily = fontFamily;
        this.letterSpacing = letterSpacing;
        this.lineHeight = lineHeight;
        this.platformStyle = platformStyle;
        this.lineHeightStyle = lineHeightStyle;
    }

    /** copy(...) with the defaults mask. */
    public static a0_2 a(a0_2 base, long fontSize, Object fontWeight, Object fontFamily, long letterSpacing, long lineHeight, Object platformStyle, Object lineHeightStyle, int mask) {
        return new a0_2(
                keep(mask, 1) ? base.fontSize : fontSize,
                keep(mask, 2) ? base.fontWeight : fontWeight,
                keep(mask, 5) ? base.fontFamily : fontFamily,
                keep(mask, 7) ? base.letterSpacing : letterSpacing,
                keep(mask, 17) ? base.lineHeight : lineHeight,
                keep(mask, 19) ? base.platformStyle : platformStyle,
                keep(mask, 20) ? base.lineHeightStyle : lineHeightStyle);
    }

    private static boolean keep(int mask, int bit) {
        return (mask & (1 << bit)) != 0;
    }
}
