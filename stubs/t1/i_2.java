// Stand-in for androidx.compose.ui.node.DelegatableNodeKt (compose ui 1.7.6) under its shrunk name: e(node) is requireLayoutNode; the returned node records the invalidations G (measurement), F (semantics) and draw (t1.o_2) the tree asks for.
package t1;

import java.util.Map;
import java.util.WeakHashMap;

public final class i_2 {
    private static final Map<Object, Node> NODES = new WeakHashMap<>();

    private i_2() {
    }

    /** The layout node that holds the given modifier node. */
    public static synchronized Node e(Object node) {
        Node layoutNode = NODES.get(node);
        if (layoutNode == null) {
            layoutNode = new Node();
            NODES.put(node, layoutNode);
        }
        return layoutNode;
    }

    /** A layout node: counts the invalidations asked of it until it is measured again. */
    public static final class Node {
        public int measureInvalidations;
        public int semanticsInvalidations;
        public int drawInvalidations;

        /** invalidateMeasurements */
        public void G() {
            measureInvalidations++;
        }

        /** invalidateSemantics */
        public void F() {
            semanticsInvalidations++;
        }
    }
}
