/*
 * Inflates the same rss_article layout as RssArticleFeedAdapter for article types 2 and 101 to
 * 106, but wraps it in ArticleViewHolder rather than RssArticleViewHolder and then calls
 * applyDefaultCallback; all other types fall back to FeedAdapter.
 */
package app.preview.holder

import android.view.LayoutInflater
import android.view.ViewGroup
import ch.laregione.app.R
import app.articles.preview.BaseFeedViewHolder

class RssArticleListAdapter :FeedAdapter(){
    override fun createFeedViewHolder(parent: ViewGroup, i: Int): BaseFeedViewHolder<*> {
        return when(i) {
            2,
            101,
            102,
            103,
            104,
            105,
            106 -> {
                ArticleViewHolder(
                        LayoutInflater.from(parent.context).inflate(
                                R.layout.rss_article,
                                parent,
                                false)
                ).apply{
                    applyDefaultCallback()
                }

            }
            else -> super.createFeedViewHolder(parent, i) }
    }


}
