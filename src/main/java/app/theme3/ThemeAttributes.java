/*
 * Holds a fixed array of two attribute resource ids, built once when the class loads.
 */
package app.theme3;

public final class ThemeAttributes
{
    public static final int[] attrs;
    
    static {
        attrs = new int[] { 2130969129, 2130969708 };
    }
}
