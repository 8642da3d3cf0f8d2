package app.feed.items

/**
 * Type code is the same 1 for every ItemType; itemType is what distinguishes them.
 */
open class TypedFeedItem(type: ItemType) : FeedItem {

    @JvmField
    var itemType: ItemType = type

    /** What the item stands for, where its type needs one (the query of a search results carousel). */
    @JvmField
    var associatedObj: Any? = null

    enum class ItemType {
        NEWSPAPER,
        RSS,
        DOWNLOADED,
        BOOKMARKS,
        HEADER,
        INTERESTS,
        SEARCH_PUBLICATIONS,
        SEARCH_INTERESTS,
        SEARCH_STORIES,
        SEARCH_BOOKS
    }

    override fun getType(): Int =
            1

    final override fun getTitle2(): String? {
        return null
    }

    /**
     * Final and identity-based, so subclasses cannot supply stable ids.
     */
    final override fun getItemId(): Long =
            hashCode().toLong()
}
