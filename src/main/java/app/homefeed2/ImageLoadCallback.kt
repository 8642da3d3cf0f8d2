package app.homefeed2

import app.feed.items.ArticleFeedItem
import app.feed.items.FeedItem
import app.layout4.Article
import java.util.function.UnaryOperator

/**
 * Points the feed item that shows the article with the same display name at the updated article;
 * every other item stays.
 */
class ImageLoadCallback(private val article: Article) : UnaryOperator<FeedItem> {
    override fun apply(item: FeedItem): FeedItem {
        if (item is ArticleFeedItem && item.article.displayName == article.displayName) {
            item.article = article
        }
        return item
    }
}
