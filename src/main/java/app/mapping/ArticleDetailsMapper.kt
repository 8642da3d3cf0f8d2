package app.mapping

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import io.reactivex.functions.Function

/**
 * Maps an article details response (`{"Articles": [...]}`) to feed blocks; kind 5 (a search page)
 * makes each article an article block (`{"Id", "Type": 1, "Data"}`) that the feed's block parser
 * reads. A response without articles gives no blocks.
 */
class ArticleDetailsMapper(val kind: Int) : Function<Any, Any> {

    override fun apply(value: Any): Any {
        val blocks = JsonArray()
        val response = value as JsonElement
        if (!response.isJsonObject) {
            return blocks
        }
        val articles = response.asJsonObject.get("Articles")
        if (articles == null || !articles.isJsonArray) {
            return blocks
        }
        for (article in articles.asJsonArray) {
            if (!article.isJsonObject) continue
            val block = JsonObject()
            article.asJsonObject.get("Id")?.let { block.add("Id", it) }
            block.addProperty("Type", 1)
            block.add("Data", article)
            blocks.add(block)
        }
        return blocks
    }
}
