/*
 * Holds a JSON element as pretty-printed text, which is built once at construction, and uses the
 * largest Int as its view type.
 */
package app.feed.items

import com.google.gson.GsonBuilder
import com.google.gson.JsonElement

class JsonFeedItem(jsonElement: JsonElement) : FeedItem {

    @JvmField val json: String = GsonBuilder().setPrettyPrinting().create().toJson(jsonElement)

    override fun getType(): Int =
            Int.MAX_VALUE

    /**
     * Taken from the default hashCode, so items holding equal JSON still get different ids.
     */
    override fun getItemId(): Long =
            hashCode().toLong()

    override fun getTitle2(): String? {
        return null
    }
}
