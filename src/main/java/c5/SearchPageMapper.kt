package c5

import app.feed.items.FeedItem
import app.homefeed2.SearchFeed
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

/**
 * The app's callbacks of this shrunk class, one per kind. Kind 7 (the only one passed) turns a
 * page of the article search (`v2/search`) into the search feed's items: the hits of "Items" are
 * loaded in full through the feed; an empty page marks the feed done.
 */
class SearchPageMapper(private val target: Any, private val kind: Int) : Function<Any, ObservableSource<List<FeedItem>>> {

    @Suppress("UNCHECKED_CAST")
    override fun apply(value: Any): ObservableSource<List<FeedItem>> {
        val feed = target as SearchFeed
        val json: JsonElement = value as? JsonElement ?: JsonParser.parseString(value.toString())
        val hits = json.asJsonObject.get("Items")
        val items = if (hits != null && hits.isJsonArray) hits.asJsonArray else JsonArray()
        if (items.size() == 0) {
            feed.done = true
            return q00.l_2.i(emptyList<FeedItem>())
        }
        feed.page++
        return (feed.fetchArticlesByIds(items, feed.buildRequestParams()) as q00.r_2<*>).p() as ObservableSource<List<FeedItem>>
    }
}
