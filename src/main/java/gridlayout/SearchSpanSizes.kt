package gridlayout

import androidx.recyclerview.widget.GridLayoutManager
import app.bookmarks.collections.FeedAdapter
import app.feed.items.ArticleFeedItem

/**
 * Span sizes of the article search results grid. On tablets an article card takes one column and
 * every other row (headers, carousels, the loading footer) the whole width; on phones every row
 * takes the whole width.
 */
object SearchSpanSizes {
    @JvmStatic
    fun create(isTablet: Boolean, adapter: FeedAdapter, columnCount: Int): GridLayoutManager.SpanSizeLookup =
        object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                if (!isTablet || position < 0 || position >= adapter.itemCount) {
                    return columnCount
                }
                return if (adapter.getItem(position)?.item is ArticleFeedItem) 1 else columnCount
            }
        }
}
