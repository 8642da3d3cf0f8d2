/*
 * Holds twenty light and dark theme colours as static long constants, each produced by
 * ColorConverter.fromLong from a numeric colour value. All of them are set once, when the class is
 * first loaded, so code elsewhere reads them as plain fields.
 */
package app.theme;

import graphics.ColorConverter;

public final class ThemeColors {

    /**
     * This is the only field set in its declaration. Static initialisers run in the order they are
     * written, so it is assigned before the static block below runs.
     */
    public static final long lightPrimary = ColorConverter.fromLong(4281058444L);
    public static final long lightOnPrimary;
    public static final long lightBackground;
    public static final long lightOnBackground;
    public static final long lightSurface;
    public static final long lightOnSurface;
    public static final long lightCard;
    public static final long lightOnCard;
    public static final long lightError;
    public static final long lightDivider;
    public static final long darkPrimary;
    public static final long darkOnPrimary;
    public static final long darkBackground;
    public static final long darkOnBackground;
    public static final long darkSurface;
    public static final long darkOnSurface;
    public static final long darkCard;
    public static final long darkOnCard;
    public static final long darkError;
    public static final long darkDivider;

    // Some colors are converted without being stored
    static {
        ColorConverter.fromLong(4280169515L);
        lightOnPrimary = ColorConverter.fromLong(4294967295L);
        lightBackground = ColorConverter.fromLong(4294572537L);
        ColorConverter.fromLong(4294967295L);
        lightOnBackground = ColorConverter.fromLong(4278190080L);
        lightSurface = ColorConverter.fromLong(4294967295L);
        lightOnSurface = ColorConverter.fromLong(4278190080L);
        lightCard = ColorConverter.fromLong(4294967295L);
        lightOnCard = ColorConverter.fromLong(4278190080L);
        lightError = ColorConverter.fromLong(4292292920L);
        ColorConverter.fromLong(4294967295L);
        ColorConverter.fromLong(4283914071L);
        lightDivider = ColorConverter.fromLong(4293322470L);
        ColorConverter.fromLong(4286151033L);
        ColorConverter.fromLong(4291875024L);
        ColorConverter.fromLong(4284374622L);
        ColorConverter.fromLong(4294572537L);
        ColorConverter.fromLong(4293783021L);
        // darkPrimary is built from the same input value as lightPrimary.
        darkPrimary = ColorConverter.fromLong(4281058444L);
        ColorConverter.fromLong(4280169515L);
        darkOnPrimary = ColorConverter.fromLong(4294967295L);
        darkBackground = ColorConverter.fromLong(4280031770L);
        ColorConverter.fromLong(4279374355L);
        darkOnBackground = ColorConverter.fromLong(4294967295L);
        darkSurface = ColorConverter.fromLong(4294967295L);
        darkOnSurface = ColorConverter.fromLong(4294967295L);
        darkCard = ColorConverter.fromLong(4280169515L);
        darkOnCard = ColorConverter.fromLong(4294967295L);
        darkError = ColorConverter.fromLong(4292292920L);
        ColorConverter.fromLong(4294967295L);
        ColorConverter.fromLong(4294967295L);
        darkDivider = ColorConverter.fromLong(4281150251L);
        ColorConverter.fromLong(4286940549L);
        ColorConverter.fromLong(4281676852L);
        ColorConverter.fromLong(4287269514L);
        ColorConverter.fromLong(4279374355L);
        // This is the only conversion that goes through fromInt with an int argument, and its
        // result is dropped.
        ColorConverter.fromInt(654311423);
    }

}
