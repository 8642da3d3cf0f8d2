/*
 * Builds view holders for search results. Article view types 2 and 101 to 106 get a tablet or
 * phone article layout, chosen by isTablet. Type 1 gets a section header.
 */
package app.articles.preview

import android.view.LayoutInflater
import android.view.ViewGroup
import ch.laregione.app.R
import app.feed.FeedViewHolderFactory

class SearchResultsAdapter(val isTablet: Boolean): FeedViewHolderFactory(21) {

    override fun onCreateViewHolder(
        parent: ViewGroup?,
        viewType: Int,
    ): BaseFeedViewHolder<*> {
        when (viewType) {
            // articles
            2, 101, 102, 103, 104, 105, 106 -> {
                return if (isTablet) {
                    SimilarArticleViewHolder(LayoutInflater.from(parent?.context).inflate(R.layout.search_tablet_article, parent, false))
                } else {
                    PhoneArticleViewHolder(
                        LayoutInflater.from(parent?.context)
                            .inflate(R.layout.search_phone_article, parent, false)
                    )
                }
            }
            // section header
            1 -> return SectionHeaderViewHolder2.SectionHeaderFactory.create(parent)
        }
        // Any other view type is created by the base feed factory.
        return super.onCreateViewHolder(parent, viewType)
    }

}
