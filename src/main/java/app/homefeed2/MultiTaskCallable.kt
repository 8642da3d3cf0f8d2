/*
 * Runs one of three jobs chosen by taskType and casts payload to the type that job needs. Task 0
 * reads every stored row of an ArticleCollectionCache's collection and returns the article_json
 * values as a JsonArray. Task 1 returns a new PrintThread holding the payload as its renderer
 * boundary. Any other value asks the service for the images URL and returns what ends up in the
 * holder.
 */
package app.homefeed2

import app.api.NdRequest
import app.core.ValueHolder
import app.db.tables.CatalogDbBase
import app.download.ResultFieldListener
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import com.evsanor.dravino.android.core.Service
import java.util.concurrent.Callable
import org.chromium.support_lib_boundary.WebViewRendererBoundaryInterface
import renderer.PrintThread

class MultiTaskCallable(
    val payload: Any?,
    val taskType: Int
) : Callable<Any?> {

    override fun call(): Any? {

        val d = payload

        when (taskType) {
            0 -> {
                val cache = d as ArticleCollectionCache<*>
                val collectionId = cache.collectionId

                // With no matching rows, or a null cursor, the result is an empty array. use
                // closes the cursor even if parsing throws.
                return JsonArray().apply {
                    CatalogDbBase.query(
                        cache.articleStore.databaseHelper.openDatabase(), "articles", null,
                        "collection_id='" + collectionId.replace("'", "''") + "'", null, null
                    ).use { cursor ->
                        if (cursor != null) {
                            while (cursor.moveToNext()) {
                                // Each stored value must parse as a JSON object; otherwise
                                // asJsonObject throws and the whole read fails.
                                add(
                                    JsonParser.parseString(
                                        cursor.getString(
                                            cursor.getColumnIndex(
                                                "article_json"
                                            )
                                        )
                                    ).asJsonObject
                                )
                            }
                        }
                    }
                }

            }
            1 -> {
                return PrintThread().apply {
                    this.boundary = d as WebViewRendererBoundaryInterface?
                }
            }
            else -> {
                val service = d as Service?
                if (service == null) {

                    throw IllegalArgumentException("Service is null")

                }
                // The holder starts with a fixed URL and is handed to the images-url listener;
                // whatever value it holds after execute is returned.
                val baseUrl = ValueHolder<Any?>("https://cdn-res.example/res/en-us/g3/t259784075/images/").also {
                    NdRequest("get-images-url", false).apply {
                        responseElement.getChild("images-url").setEndTextElementListener(ResultFieldListener(it, 1))
                    }.execute(service, null)
                }

                return baseUrl.value as String?
            }
        }
    }

}
