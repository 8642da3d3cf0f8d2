package app.feed.items

/**
 * Shares type code 1 with TypedFeedItem unless a subclass overrides it.
 */
open class TitledItem(val title: String, val flags: Int) : FeedItem {

    /** The page a section header of an issue's flow starts on (its second argument there). */
    val pageNumber: Int
        get() = flags

    override fun getType(): Int =
            1

    final override fun getItemId(): Long =
            hashCode().toLong()

    final override fun getTitle2(): String? {
        return null
    }
}
