/*
 * Serves whatever the base class already holds in its loaded lists without making any request, and
 * always reports itself loaded. replaceArticle swaps an article in both lists, matching by
 * displayName.
 */
package app.homefeed2

import app.feed.items.ArticleFeedItem
import app.feed.items.FeedItem
import app.layout4.Article
import com.evsanor.dravino.android.core.Service

class EmptyFeed(service: Service?) : ArticleListProvider(service) {
    override fun isLoaded(): Boolean = true

    override fun reset() {
    }

    override fun loadItems(): q00.l_2<List<FeedItem>> = q00.l_2.i(mLoadedData)
    override fun getLanguageCode(): String {
        return ""
    }

    /**
     * Every entry with an equal displayName is replaced, and the matching feed items are rebuilt
     * as new ArticleFeedItem objects.
     */
    override fun replaceArticle(article: Article) {
        mLoadedArticles = mLoadedArticles.map { if (it.displayName == article.displayName) article else it }
        mLoadedData = mLoadedData
            .map { if (it is ArticleFeedItem && it.article.displayName == article.displayName) ArticleFeedItem(article) else it }
    }
}
