// Stands in for Compose's shrunk lookahead delegate (androidx.compose.ui.node.c); only the members the tree reads, no instance is made here.
package androidx.compose.ui.node;

public abstract class c_2 {
    /** Measured size, width in the high and height in the low 32 bits. */
    public long d_4;

    /** The attached coordinates, or null. */
    public abstract Object I();
}
