// Stands in for Compose's shrunk node coordinator (androidx.compose.ui.node.o); only the members the tree uses, no instance is made here.
package androidx.compose.ui.node;

public abstract class o_2 implements androidx.compose.ui.layout.LayoutCoordinates, r1.j_2 {
    /** The next coordinator in the chain, or null. */
    public o_2 l;

    /** Bounds of the delegate's box in these coordinates. */
    public abstract androidx.compose.ui.geometry.Rect B(c_2 delegate, boolean clip);
}
