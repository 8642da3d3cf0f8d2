/*
 * Five g0.e_2 size values, each built by g0.f_2.a from a float: 28, 4, 16, 12 and 8.
 */
package app.theme2;

public final class ButtonSizeTokens {

    public final static g0.e_2 iconSize = g0.f_2.a((float) 28);
    public static final g0.e_2 spacing4 = g0.f_2.a((float) 4);
    public static final g0.e_2 spacing16 = g0.f_2.a((float) 16);
    public static final g0.e_2 spacing12 = g0.f_2.a((float) 12);
    public static final g0.e_2 spacing8 = g0.f_2.a((float) 8);
}
