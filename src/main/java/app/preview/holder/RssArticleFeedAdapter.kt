/*
 * Feed adapter that renders article types 2 and 101 to 106 with RssArticleViewHolder on the
 * rss_article layout, calls applyDefaultCallback on each new holder, and passes every other type
 * to FeedAdapter.
 */
package app.preview.holder

import android.view.LayoutInflater
import android.view.ViewGroup
import ch.laregione.app.R
import app.articles.preview.BaseFeedViewHolder

class RssArticleFeedAdapter : FeedAdapter() {
    override fun createFeedViewHolder(parent: ViewGroup, i: Int): BaseFeedViewHolder<*> {
        return when(i) {
            2,
            101,
            102,
            103,
            104,
            105,
            106 -> {
                RssArticleViewHolder(
                        LayoutInflater.from(parent.context).inflate(
                                R.layout.rss_article,
                                parent,
                                false)
                ).apply{
                    applyDefaultCallback()
                }

            }
            else -> super.createFeedViewHolder(parent, i)}
    }

}
