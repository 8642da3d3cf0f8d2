// Stand-in for androidx.compose.ui.node.DelegatingNode (compose ui 1.7.6) under its shrunk name: g1(node) adds a delegate node and returns it.
package t1;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class j_2 {
    private final List<Object> delegates = new ArrayList<>();

    /** delegate(node) */
    public final <T> T g1(T node) {
        delegates.add(node);
        return node;
    }

    /** The nodes delegated to, in order. */
    public final List<Object> delegates() {
        return Collections.unmodifiableList(delegates);
    }
}
