package app.source

/**
 * An event about one item of a list source: [holder] holds the item, whose adapter payload names
 * (as an [app.items.KeyedItem]) the group its list is kept under.
 */
class SourceEvent(@JvmField val holder: ItemHolder) {

    /** The item an event concerns: its adapter [payload]. */
    class ItemHolder(@JvmField val payload: Any?)
}
