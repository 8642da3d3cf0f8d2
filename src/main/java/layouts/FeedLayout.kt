package layouts

import app.articles.preview.ArticleViewHolderFactory
import app.articles.preview.FeedAdapter
import app.feed.FeedViewHolderFactory

/**
 * The view holders a feed list uses: the compact (phone) set, or the tablet set with its multi-
 * column rows.
 */
object FeedLayout {
    @JvmStatic
    fun of(compact: Boolean): FeedViewHolderFactory =
        if (compact) FeedAdapter(21) else ArticleViewHolderFactory(21)
}
