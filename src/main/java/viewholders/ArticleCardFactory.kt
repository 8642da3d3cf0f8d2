package viewholders

import app.articles.preview.ArticleViewHolderFactory
import app.feed.FeedViewHolderFactory

/**
 * The view holder factory of article cards: the tablet article layouts on large screens, the
 * plain feed cards elsewhere (as the bookmarks list chooses them).
 */
@Suppress("FunctionName")
fun ArticleCardFactory(isTablet: Boolean): FeedViewHolderFactory =
    if (isTablet) ArticleViewHolderFactory(21) else FeedViewHolderFactory(21)
