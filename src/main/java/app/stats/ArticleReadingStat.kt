package app.stats

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject

/**
 * One stretch of reading in an article flow: for each article card on screen, how much of its
 * text and how much of the list it covered.
 */
class ArticleReadingStat : ReadingStat() {
    @JvmField
    val items = ArrayList<ArticleItem>()

    override fun toJson(): JsonObject {
        val json = JsonObject()
        json.addProperty("startTime", startTime)
        json.addProperty("duration", duration)
        json.addProperty("readingDuration", readingDuration)
        val articles = JsonArray()
        for (item in items) {
            articles.add(item.toJson())
        }
        json.add("articles", articles)
        return json
    }

    /**
     * One article card: its id, the share of its text shown, the share of the list it filled,
     * whether it was opened, its page and thumbnail and the article's own payload.
     */
    class ArticleItem(
        @JvmField val articleId: String?,
        @JvmField val textRead: Float,
        @JvmField val visibilityRate: Float,
        @JvmField val opened: Boolean,
        @JvmField val pageUrl: String?,
        @JvmField val thumbnailUrl: String?,
        @JvmField val payload: JsonElement?
    ) {
        fun toJson(): JsonObject {
            val json = JsonObject()
            json.addProperty("articleId", articleId)
            json.addProperty("textRead", textRead)
            json.addProperty("visibility", visibilityRate)
            json.addProperty("opened", opened)
            json.addProperty("pageUrl", pageUrl)
            json.addProperty("thumbnailUrl", thumbnailUrl)
            if (payload != null) {
                json.add("payload", payload)
            }
            return json
        }
    }
}
