/*
 * Holds a layout and a node override in final fields; EMPTY holds neither.
 */
package compose.text;

import app.feed.x_2;

public final class LayoutModifiers {
    public static final LayoutModifiers EMPTY = new LayoutModifiers(null, null);
    public final r1.j_2 layout;
    public final x_2 nodeOverride;

    public LayoutModifiers(r1.j_2 layout, x_2 nodeOverride) {
        this.layout = layout;
        this.nodeOverride = nodeOverride;
    }

    /**
     * Builds a new instance in which each set bit of n keeps the old field instead of the
     * argument: bit 1 keeps layout and bit 2 keeps nodeOverride. With n 2, as
     * SelectableStaticTextNode passes, layout comes from coordinates and the old nodeOverride is
     * kept.
     */
    public static LayoutModifiers withDefaults(final LayoutModifiers layoutModifiers, androidx.compose.ui.node.o_2 coordinates, x_2 nodeOverride, int n) {
        r1.j_2 layout = coordinates;
        if ((n & 0x1) != 0x0) {
            layout = layoutModifiers.layout;
        }
        if ((n & 0x2) != 0x0) {
            nodeOverride = layoutModifiers.nodeOverride;
        }
        return new LayoutModifiers(layout, nodeOverride);
    }
}
