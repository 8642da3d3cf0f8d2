// Stand-in for androidx.compose.ui.node.DrawModifierNode (compose ui 1.7.6) under its shrunk name: b(drawScope) is draw.
package t1;

public interface n_2 {
    void b(i1.b_2 drawScope);
}
