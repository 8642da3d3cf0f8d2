/*
 * Static integer arrays holding one to four fixed values each. The arrays are public and shared,
 * so all code that reaches them sees the same instances.
 */
package app.resources2;

public final class AttrIds {

    public static final int[] pairAttrs = {
            2130969110, 2130969708
    };
    public static final int[] soloAttrs = {
            2130969821
    };
    public static final int[] quadAttrs = {
            2130969117, 2130969163, 2130969198, 2130969426
    };
    public static final int[] tripleAttrs = {
            2130968725, 2130968726, 2130968727
    };
    public static final int[] lonelyAttr = {2130968765};
    public static final int[] singleAttr = {2130969829};
}
