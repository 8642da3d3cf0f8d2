package app.sync

/**
 * Merges the items a sync session holds for a request into the view last shown: [request] is what
 * was asked for, [confirmedKeys] the keys the server confirmed.
 */
class SetMerger(@JvmField val request: Any?, @JvmField val confirmedKeys: Set<String>) {

    private var shown: Map<String, Any?> = emptyMap()

    /** The items to show and how they differ from the ones shown (or from [previous], when given). */
    class Changes(
        @JvmField val items: Map<String, Any?>,
        @JvmField val added: Set<String>,
        @JvmField val changed: Set<String>,
        @JvmField val removed: Set<String>
    )

    /** The outcome of applying changes: the result the screens get. */
    class Applied(@JvmField val result: SyncResult)

    fun calculateChanges(items: Map<String, Any?>, previous: Changes?): Changes {
        val before = previous?.items ?: shown
        val added = items.keys.filterTo(LinkedHashSet()) { it !in before }
        val changed = items.keys.filterTo(LinkedHashSet()) { it in before && before[it] != items[it] }
        val removed = before.keys.filterTo(LinkedHashSet()) { it !in items }
        return Changes(items, added, changed, removed)
    }

    /**
     * Shows the changes. Unless [includePending] is set, items whose keys the server has not
     * confirmed are left out; [targetChange] (what the server reported with them) may be null.
     */
    fun applyChanges(changes: Changes, targetChange: Any?, includePending: Boolean): Applied {
        shown = changes.items
        val keys = changes.items.keys.filter { includePending || it in confirmedKeys }.sorted()
        val items = keys.map { changes.items[it] }
        return Applied(SyncResult(items, changes.added, changes.changed, changes.removed))
    }
}
