/*
 * Builds an API request for an article vote, either from an article id and vote value or from a
 * stored database row. The article id doubles as the request path.
 */
package app.request

import android.database.Cursor
import app.DraviNoApp
import com.google.gson.JsonObject
import com.google.gson.JsonParser

class ArticleVoteRequest: ApiRequest {
    val articleId: String

    constructor(articleId: String, vote: Int) : super() {
        this.articleId = articleId
        val jo = JsonObject()
        jo.addProperty("article_id", articleId)
        jo.addProperty("vote", vote)
        payload = jo
    }

    /**
     * Rebuilds a stored request from a cursor row. If the row's service id is not found, the
     * service manager is reloaded first. The timestamp, article id and payload then come from the
     * row's columns.
     */
    constructor(cursor: Cursor) : super() {
        val serviceIdIdx = cursor.getColumnIndex("service_id")
        val timeTicksIdx = cursor.getColumnIndex("action_id")
        val articleIdIdx = cursor.getColumnIndex("action_on_item")
        val valueIdx = cursor.getColumnIndex("action_data")
        val sm = DraviNoApp.getInstance().serviceManager
        if (sm.findService(cursor.getLong(serviceIdIdx)) == null) {
            DraviNoApp.getInstance().serviceManager.reload()
        }
        timestamp = cursor.getLong(timeTicksIdx)
        articleId = cursor.getString(articleIdIdx)
        // The stored text must parse to a JSON object, or Gson's asJsonObject throws.
        payload = JsonParser().parse(cursor.getString(valueIdx)).asJsonObject
    }

    override fun getType(): Int = 0
    override fun getPath(): String = articleId
}
