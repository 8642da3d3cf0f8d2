package adapter

/**
 * A list item that tells by itself whether another item shows the same content (which equality,
 * meant for identity, does not say), so a list only redraws the items whose content changed.
 */
interface DiffEquals {
    fun isContentEqual(other: Any?): Boolean
}
