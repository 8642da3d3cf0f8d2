// Stand-in for Compose's inspector info of a modifier node (androidx.compose.ui.platform, shrunk) under its shrunk name: the node and its name.
package gv;

public class j_2 {
    public final Object node;
    public final String name;

    public j_2(Object node, String name) {
        this.node = node;
        this.name = name;
    }
}
