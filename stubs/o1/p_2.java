// Stand-in for a compose pointer-input traversable node (androidx.compose.ui.input.pointer, shrunk name p_2): r marks a node to be found, q that its subtree is skipped.
package o1;

public class p_2 {
    public boolean q;
    public boolean r;
}
