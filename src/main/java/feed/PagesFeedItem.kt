package feed

import app.feed.items.FeedItem
import social.SharedPages

/**
 * A feed block of pages someone shared (block type 18): the shared page set and the feed token
 * of the block.
 */
class PagesFeedItem : FeedItem {
    var token: String? = null
    var pageSet: SharedPages? = null

    override fun getType(): Int = 18

    override fun getItemId(): Long = (pageSet?.id ?: token).hashCode().toLong()

    override fun getTitle2(): String? = token
}
