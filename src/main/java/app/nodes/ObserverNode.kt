package app.nodes

/**
 * A node that observes a value while it is attached: onChanged gets each new value, and lookup
 * finds what the node keeps under a key (such as its parent's callback).
 */
interface ObserverNode {
    val isAttached: Boolean
    val onChanged: (Any?) -> Unit

    fun lookup(key: Any): Any?
}
