// Stands in for Compose's shrunk lazy-layout item provider (androidx.compose.foundation.lazy.layout.b); only the members the tree calls, no instance is made here.
package androidx.compose.foundation.lazy.layout;

public abstract class b_2 {
    /** Number of items. */
    public abstract int f();

    /** The item at the index. */
    public abstract Object b(int index);
}
