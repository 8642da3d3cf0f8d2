package app.feed.items

/**
 * Shares type code 1 with TypedFeedItem unless a subclass overrides it.
 */
open class TitledItem(val title: String, val flags: Int) : FeedItem {

    override val type: Int
        get() = 1

    final override val itemId: Long
        get() = hashCode().toLong()

    final override fun getTitle2(): String? {
        return null
    }
}
