package app.nodes

/**
 * The keys under which a node keeps the values it hands to related nodes.
 */
object ObserverKeys {
    /** The callback of the parent node. */
    @JvmField
    val parent = Any()
}
