package viewholders

import android.view.ViewGroup
import app.articles.preview.ArticleViewHolderFactory
import app.articles.preview.BaseFeedViewHolder
import app.articles.preview.SectionHeaderViewHolder2
import app.feed.FeedViewHolderFactory

/**
 * The view holder factory of article cards: the tablet article layouts on large screens, the
 * plain feed cards elsewhere (as the bookmarks list chooses them). The section headers among the
 * cards (the search's titles and stories rows) are typed items on both.
 */
@Suppress("FunctionName")
fun ArticleCardFactory(isTablet: Boolean): FeedViewHolderFactory =
    if (isTablet) ArticleViewHolderFactory(21) else object : FeedViewHolderFactory(21) {
        override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): BaseFeedViewHolder<*> =
            if (viewType == 1) SectionHeaderViewHolder2.SectionHeaderFactory.create(parent)
            else super.onCreateViewHolder(parent, viewType)
    }
