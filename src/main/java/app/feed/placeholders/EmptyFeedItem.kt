package app.feed.placeholders

import app.feed.items.FeedItem

/**
 * The placeholder row shown when the feed has no articles.
 */
class EmptyFeedItem : FeedItem {
    override fun getType(): Int = 1004

    override fun getItemId(): Long = 1004L

    override fun getTitle2(): String? = null
}
