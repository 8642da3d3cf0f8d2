package callbacks

import app.feed.items.FeedItem
import app.homefeed2.SimilarStoriesFeed
import com.google.firebase.firestore.i0_2
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import io.reactivex.functions.Function
import logging.Logger2

/**
 * Maps a loaded page to feed items; kind 3 is a page of similar stories
 * (`{"items": [...]}`, or a bare array), after which the feed's offset moves past the page.
 * Blocks that can't be parsed are logged and left out.
 */
class RetryHandler(private val target: Any, private val kind: Int) : Function<Any, Any> {

    override fun apply(value: Any): Any {
        val feed = target as SimilarStoriesFeed
        val json = value as JsonElement
        var items: JsonArray? = null
        if (json.isJsonArray) {
            items = json.asJsonArray
        } else if (json.isJsonObject) {
            val array = json.asJsonObject.get("items")
            if (array != null && array.isJsonArray) {
                items = array.asJsonArray
            }
        }
        val result = ArrayList<FeedItem>()
        if (items != null) {
            for (element in items) {
                try {
                    i0_2.parseBlock(element.asJsonObject, false)?.let { result.add(it) }
                } catch (error: Throwable) {
                    Logger2.logError(error)
                }
            }
            feed.offset += items.size()
        }
        return result
    }
}
