package app.feed.placeholders

import app.feed.items.FeedItem
import app.issues.MyLibraryViewModel

/**
 * The row of the downloaded issues in a feed; its view shows them from the library's model.
 */
class DownloadedFeedItem(@JvmField val downloads: MyLibraryViewModel) : FeedItem {
    override fun getType(): Int = 1002

    override fun getItemId(): Long = 1002L

    override fun getTitle2(): String? = null
}
