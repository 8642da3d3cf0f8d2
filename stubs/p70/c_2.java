// Stand-in for the parse result of the shrunk tree-parsing library the tree's app.tree.walk uses (shrunk name c_2): the source, its parsed tree and the tree's node set.
package p70;

import java.util.Set;

public final class c_2<D> {
    public final Object source;
    public final Object tree;
    public final Set<?> nodes;

    public c_2(Object source, Object tree, Set<?> nodes) {
        this.source = source;
        this.tree = tree;
        this.nodes = nodes;
    }
}
