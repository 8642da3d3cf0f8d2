package nodes

/** A node of a tree of screen elements: attached while it is in the tree, enabled while it takes input. */
interface Node {
    val isAttached: Boolean
    val isEnabled: Boolean
}
