package app.matchers

/**
 * An item of a list the adapters diff: whether another item is the same entry, and whether its
 * shown content is the same.
 */
interface DiffableItem {
    fun isSameItem(other: Any?): Boolean

    fun isSameContent(other: Any?): Boolean
}

/** Element-wise equality of two lists of keys. */
fun List<*>.equalLists(other: List<*>): Boolean = this == other
