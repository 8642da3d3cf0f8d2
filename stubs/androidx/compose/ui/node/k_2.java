// Stands in for Compose's shrunk node coordinator (androidx.compose.ui.node.k) and the node chain the tree walks from it; no instance is made here.
package androidx.compose.ui.node;

public abstract class k_2 {
    public Owner j;

    public abstract static class Owner {
        public Node j;
    }

    public abstract static class Node {
        public Holder z;

        /** The link to the parent, or null at the top. */
        public abstract Parent x();
    }

    public abstract static class Parent {
        public Node d;
    }

    public abstract static class Holder {
        public Root c;
    }

    public abstract static class Root {
        public abstract k_2 N0();
    }
}
