/*
 * Holds fixed int arrays of attribute ids, one array per styled element group, with several groups
 * left empty. Every non-empty array is in ascending order, which Android's styled-attribute lookup
 * requires, so keep that order when adding ids. Code that reads values by position in a lookup
 * built from an array depends on its entries staying in place.
 */
package app.resources;

public final class StyleableIds {
    /**
     * An empty group gives a lookup with no attributes; the other empty arrays behave the same
     * way.
     */
    public static final int[] emptyAttrsA = new int[0];
    public static final int[] windowBackgroundAttrs = {16842931};
    public static final int[] windowFullscreenAttrs = {16843071};
    public static final int[] themeColorAttrs = {2130968664, 2130968675, 2130968823, 2130969104, 2130969653, 2130969788};
    public static final int[] toolbarAttrs = {2130969013, 2130969160};
    public static final int[] emptyAttrsB = new int[0];
    public static final int[] dialogAttrs = {16843033, 2130969624, 2130969774, 2130969775};
    public static final int[] switchAttrs = {16843074, 2130969769, 2130969770, 2130969771};
    public static final int[] viewAttrs = {16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
    public static final int[] emptyAttrsC = new int[0];
    public static final int[] emptyAttrsD = new int[0];
    public static final int[] buttonAttrs = {2130968634};
    public static final int[] cardAttrs = {16843016, 2130968768, 2130968769, 2130968770};
    public static final int[] chipAttrs = {16843015, 2130968734, 2130968741, 2130968742};
    public static final int[] emptyAttrsE = new int[0];
    public static final int[] dimensionAttrs = {16843436, 16843437};
    public static final int[] textAppearanceAttrs = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    public static final int[] emptyAttrsF = new int[0];
    public static final int[] emptyAttrsG = new int[0];
    /**
     * One id can belong to several groups, e.g. 16843126 appears here and in progressAttrs, and
     * each group is read independently.
     */
    public static final int[] gradientAttrs = {16843126, 16843465, 2130969439};
    public static final int[] iconAttrs = {2130969441, 2130969447};
    public static final int[] emptyAttrsH = new int[0];
    public static final int[] progressAttrs = {16842930, 16843126, 16843131, 16843362, 2130969484};
    public static final int[] emptyAttrsI = new int[0];
    public static final int[] emptyAttrsJ = new int[0];
    public static final int[] emptyAttrsK = new int[0];
    public static final int[] scrollAttrs = {16842752, 16842970, 2130969443, 2130969446, 2130969755};
    public static final int[] spinnerAttrs = {16842964, 2130968677, 2130968678};
    public static final int[] tabAttrs = {16842960, 16842994, 16842995};
}
