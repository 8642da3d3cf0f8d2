// Stand-in for androidx.compose.ui.node.DrawModifierNodeKt (compose ui 1.7.6) under its shrunk name: a(node) is invalidateDraw, recorded on the node's layout node.
package t1;

public final class o_2 {
    private o_2() {
    }

    /** invalidateDraw(node) */
    public static void a(Object node) {
        i_2.e(node).drawInvalidations++;
    }
}
