/*
 * Constant arrays of attribute resource ids. Each array is in ascending order, and reordering one
 * would change the index at which a caller finds each value in the resulting typed array.
 */
package app.article3;

public final class StyleableIds {
    public static final int[] colorAttrs = {2130969468};
    public static final int[] tipAttrs = {2130968702, 2130968946, 2130969326};
    public static final int[] iconAttrs = {2130969162};
    public static final int[] paddingAttrs = {2130969421, 2130969708};
    public static final int[] textAttrs = {2130969581};
    public static final int[] styleAttrs = {2130968701, 2130968705, 2130968903, 2130969536};
    public static final int[] layoutAttrs = {2130968630, 2130968639, 2130968663, 2130968665, 2130968667, 2130968668, 2130968669, 2130968679, 2130969092, 2130969111, 2130969118, 2130969120, 2130969139, 2130969602, 2130969646, 2130969709, 2130969738};
    public static final int[] sizeAttrs = {2130969127, 2130969282, 2130969362, 2130969420, 2130969700, 2130969701, 2130969702, 2130969832};
}
