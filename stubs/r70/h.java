// Stand-in for the node type of the shrunk tree-parsing library the tree's app.tree.walk uses (shrunk name h); the tree calls none of its members.
package r70;

public interface h {
}
