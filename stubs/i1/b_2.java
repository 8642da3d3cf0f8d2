// Stand-in for androidx.compose.ui.graphics.drawscope.ContentDrawScope (compose ui-graphics 1.7.6) under its shrunk name: the scope a node draws in.
package i1;

public interface b_2 {
    /** Draws the content below this node. */
    void drawContent();
}
