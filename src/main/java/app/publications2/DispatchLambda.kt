package app.publications2

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.core.Resource
import app.core.ValueHolder
import app.homefeed2.LatestNewsCache
import app.status.StatusViewModel
import ch.laregione.app.R
import com.evsanor.dravino.android.view.LoadingStatusView
import com.google.gson.JsonElement
import io.reactivex.Observable
import java.io.IOException

/**
 * Several callbacks in one class: [kind] picks the caller's behaviour, [target] is what it acts on.
 * - 2: a page of the latest-news feed arrived (JSON): the page token advances, the end is marked
 *   when the service gives no further token, and the page's items are fetched as feed items.
 * - 3: the collections dialog's state changed: progress while loading, the error text on a
 *   failure, the collections list once loaded.
 * - 5: the interests controller reported an error (or cleared it): the status is recomputed.
 */
class DispatchLambda(val target: Any, val kind: Int) : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? {
        return when (kind) {
            2 -> {
                val cache = target as LatestNewsCache
                val json = (value as JsonElement).asJsonObject
                val meta = if (json.has("meta")) json.getAsJsonObject("meta") else null
                val token = meta?.get("lastToken")
                if (token == null || token.isJsonNull || token.asString.isEmpty()) {
                    cache.endReached = true
                } else {
                    cache.pageToken = token.asString
                }
                val items = json.get("items")
                if (items != null && items.isJsonArray) {
                    cache.fetchArticlesByIds(items.asJsonArray, cache.buildRequestParams()).toObservable()
                } else {
                    Observable.error<Any>(IOException("No items in the latest news answer"))
                }
            }
            3 -> {
                val fragment = target as androidx.fragment.app.Fragment
                val view = fragment.view ?: return Unit
                val status = view.findViewById<LoadingStatusView>(R.id.collections_loading_status_view)
                val list = view.findViewById<RecyclerView>(R.id.collections_list)
                when (val state = value as Resource<*>) {
                    is Resource.Loading -> {
                        status?.showProgress(null)
                        list?.visibility = View.INVISIBLE
                    }
                    is Resource.Failure -> {
                        status?.showTextAndButton(fragment.getString(R.string.error_contacting_server), true)
                        list?.visibility = View.INVISIBLE
                    }
                    is Resource.Success -> {
                        status?.hideAll()
                        list?.visibility = View.VISIBLE
                        (fragment as app.collections.CollectionsDialogFragment).showCollections(state.data as List<com.evsanor.dravino.android.reading.nativeflow.model.Collection>)
                    }
                    else -> status?.hideAll()
                }
                Unit
            }
            5 -> {
                // The holder carries the latest error (null once cleared); the status reads it.
                value as ValueHolder<*>
                (target as StatusViewModel).status.value = StatusViewModel.isReady()
                Unit
            }
            else -> Unit
        }
    }
}
