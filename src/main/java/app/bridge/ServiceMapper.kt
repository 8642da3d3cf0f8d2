package app.bridge

import app.api.PagesetRequests
import app.feed.items.ArticleFeedItem
import app.feed.items.FeedItem
import app.homefeed2.SearchFeedSection
import app.layout4.Article
import com.evsanor.dravino.android.core.Service
import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * A mapper to a further source, picked by [kind], acting on [target]:
 * 5 - the articles found by a search arrived: the search section shows them as feed items, all at once;
 * 17 - a page set was created on the server (its id): its direct link is asked for.
 */
class ServiceMapper(@JvmField val target: Any?, @JvmField val kind: Int) : Function<Any, Any> {
    override fun apply(value: Any): Any {
        return when (kind) {
            5 -> {
                val section = target as SearchFeedSection
                val items = ArrayList<FeedItem>()
                for (article in value as List<*>) {
                    if (article != null) {
                        items.add(ArticleFeedItem(article as Article))
                    }
                }
                // A search answers in one page: the section is then fully loaded.
                section.searching = true
                Observable.just<List<FeedItem>>(items)
            }
            else -> PagesetRequests.directLinkRequest(target as Service, value as String)
        }
    }
}
