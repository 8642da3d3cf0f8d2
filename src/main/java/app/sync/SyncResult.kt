package app.sync

/**
 * What a sync brought: the items now kept, in key order, and the keys that were added, changed or
 * removed by it.
 */
class SyncResult(
    @JvmField val items: List<Any?>,
    @JvmField val added: Set<String>,
    @JvmField val changed: Set<String>,
    @JvmField val removed: Set<String>
)
