package app.utils

/**
 * The load state of a paged feed, made with the page size it loads by.
 */
class CollectionUtils(val pageSize: Int)
