package app.homefeed2

import app.feed.items.FeedItem
import io.reactivex.functions.Consumer

/**
 * Runs when a feed's items have been translated: the articles of the loaded page get their layouts
 * before they are shown. Kind 0 is a category section, which loads the missing layouts itself;
 * kind 1 is the home feed, which takes them from its cached page chooser.
 */
class SectionItemsHandler(val kind: Int, val feed: Any?, val items: List<FeedItem>) : Consumer<Any> {

    @Suppress("UNCHECKED_CAST")
    override fun accept(translated: Any) {
        val result = translated as List<FeedItem>
        when (kind) {
            0 -> (feed as CategoryFeedSection).invoke(items, result)
            else -> MarkCachedArticlesTask(feed as HomeFeedRepository, items, result).call()
        }
    }
}
