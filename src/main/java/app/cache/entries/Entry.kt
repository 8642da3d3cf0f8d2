package app.cache.entries

/**
 * One value held by a cache list; a placeholder stands in for values not loaded yet, so a list
 * holding only a placeholder counts as empty.
 */
interface Entry {
    fun isPlaceholder(): Boolean
}
