// Stands in for Compose's shrunk layout node (androidx.compose.ui.node.e); only the field the tree reads, no instance is made here.
package androidx.compose.ui.node;

public abstract class e_2 {
    /** Ordering value the tree's comparator sorts nodes by. */
    public int l;
}
