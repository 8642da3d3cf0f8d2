package androidx.fragment.app

import android.content.Context
import app.DraviNoApp
import app.search.SearchAdapter
import app.search.SearchHistoryItem
import com.evsanor.dravino.android.newspaperview.BaseRenderView
import com.evsanor.dravino.android.reading.nativeflow.comments.BaseCommentsThreadView
import com.google.gson.JsonElement
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

/**
 * Callbacks chosen by [kind]; [c] must match the type that kind casts to. The render view reads [c]
 * of its reading-map listener directly.
 */
class v_2(@JvmField val c: Any?, @JvmField val kind: Int) :
    Function<Any?, Any?>, Consumer<Any?>, BaseRenderView.ReadingMapListener {

    @Suppress("UNCHECKED_CAST")
    override fun apply(input: Any): Any? {
        return when (kind) {
            11 -> {
                // Freshly fetched collections are kept as the offline copy, then handed on.
                val json = input as JsonElement
                DraviNoApp.getExistingInstance().appContext
                    .openFileOutput("collections_cache", Context.MODE_PRIVATE).use {
                        it.write(json.toString().toByteArray())
                    }
                json
            }
            15 -> {
                // Without the A1 service only the local history is shown.
                val adapter = c as SearchAdapter
                adapter.results.result.history = input as List<SearchHistoryItem>
                adapter.results
            }
            else -> {
                // 17: each page set's collections answer ({"collections": [...]}) is filed under its id as
                // the set of its categories; the answers come in the order the ids were iterated when
                // the requests were made.
                val answers = input as Array<Any?>
                val ids = (c as Set<String>).iterator()
                val byId = HashMap<String, Any?>()
                for (answer in answers) {
                    if (!ids.hasNext()) break
                    byId[ids.next()] = (answer as JsonElement).asJsonObject.getAsJsonArray("collections")
                        .mapTo(HashSet()) { app.social.Category(it.asJsonObject) }
                }
                byId
            }
        }
    }

    override fun accept(value: Any?) {
        // 9: a settings change reloads the comment thread so it shows with the new settings.
        if (kind == 9) {
            (c as BaseCommentsThreadView).refreshComments()
        }
    }
}
