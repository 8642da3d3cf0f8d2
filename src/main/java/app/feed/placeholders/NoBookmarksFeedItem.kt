package app.feed.placeholders

import app.feed.items.FeedItem

/**
 * The placeholder row shown when there are no bookmarked articles.
 */
class NoBookmarksFeedItem : FeedItem {
    override fun getType(): Int = 1003

    override fun getItemId(): Long = 1003L

    override fun getTitle2(): String? = null
}
