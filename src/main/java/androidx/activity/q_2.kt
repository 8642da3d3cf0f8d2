/*
 * Runs one of several one-argument callbacks chosen by the kind number h, casting the captured
 * object i and the argument p1 to the types that branch needs. Because h is fixed at construction,
 * an instance always runs the same branch, and i and p1 must match that branch's casts or the cast
 * throws. Most branches return Unit, while the response, feed and JSON branches return their
 * mapped value.
 */
package androidx.activity

import ch.laregione.app.R
import channels.ChannelsFragment
import com.google.gson.JsonElement
import com.evsanor.dravino.android.core.catalog.books.data.model.BookAccessStatus
import com.evsanor.dravino.android.view.LoadingStatusView
import feed.ClockCallback
import app.homefeed2.SingleQueryFeed
import kotlin.jvm.internal.Lambda
import app.dq.ErrorResult as Error
import app.dq.Response
import app.dq.SuccessResult as Success
import app.core.Resource
import app.publications2.SearchFragment
import serialization.GsonHolder
import service.CatalogService
import app.ui3.LoadingStatusBinder
import app.publications.ui.SearchSuggestionsBindAction
import util.ViewUtils
import app.publications.hub.SearchViewModel

class q_2(@JvmField val i: Any?, @JvmField val h: Int) : Lambda<Any?>(1), (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return when (this.h) {
            0 -> {
                val backEvent = p1 as BackEventCompat
                val dispatcher = this.i as OnBackPressedDispatcher
                val callbacks = dispatcher.c
                // The last enabled callback in the queue handles the gesture
                val iterator = callbacks.listIterator(callbacks.size)
                var callback: OnBackPressedCallback? = null
                while (iterator.hasPrevious()) {
                    val candidate = iterator.previous()
                    if (candidate.a) {
                        callback = candidate
                        break
                    }
                }
                // The match, or null when none is found, is stored in dispatcher.d before it is
                // called, so the end-of-gesture lambda in t_2 can reuse the same callback.
                dispatcher.d = callback
                if (callback != null) {
                    callback.d(backEvent)
                }
                Unit
            }
            1 -> {
                val resource = p1 as Resource<*>
                val fragment = this.i as ChannelsFragment
                // The resource is stored before updateChannels runs, so the refresh reads the new
                // value.
                fragment.subscriptionRequests = resource
                ChannelsFragment.updateChannels(fragment)
                Unit
            }
            2 -> {
                val fragment = this.i as SearchFragment
                val view = fragment.view
                val value = fragment.viewModel.suggestions.value
                // Nothing happens until the fragment has a view and the suggestions hold a value;
                // the loading status is bound for every resource, and the list only when it
                // carries data.
                if (view != null && value != null) {
                    LoadingStatusBinder.bind(
                        value,
                        view.findViewById<LoadingStatusView>(R.id.search_loading_status_view),
                        null
                    )
                    val list = value.dataOrNull()
                    if (list != null) {
                        val suggestionsView = fragment.requireBinding().suggestionsView
                        ViewUtils.post(suggestionsView, SearchSuggestionsBindAction(suggestionsView, list))
                    }
                }
                Unit
            }
            3 -> {
                val dqResponse = p1 as Response
                val result = dqResponse.response
                // Any result that is not a SuccessResult is cast to ErrorResult and its exception
                // is rethrown into the caller's error path, so the mapper only ever sees the XML
                // of successful responses.
                if (result !is Success) {
                    throw (result as Error).exception
                }
                val mapper = (this.i as CatalogService).mapper
                mapper.map(result.xml)
            }
            4 -> {
                @Suppress("UNCHECKED_CAST")
                val flowBlocks = p1 as List<Nothing>
                val feed = this.i as SingleQueryFeed
                // Blocks are inserted at the head in their own order, so existing [C] plus [A, B]
                // gives [A, B, C]; onBlocksAdded runs after the insert.
                feed.blocks.addAll(0, flowBlocks)
                feed.onBlocksAdded(flowBlocks)
                flowBlocks
            }
            5 -> {
                val result = p1 as JsonElement
                val status: BookAccessStatus? = GsonHolder.gson.fromJson(result, BookAccessStatus::class.java)
                // Gson returns null for a JSON null, so validate runs only on a parsed status.
                status?.validate()
                // A missing status means no access
                status ?: BookAccessStatus(false)
            }
            6 -> {
                val animation = p1 as androidx.compose.animation.core.TargetBasedAnimation<*, *>
                // The captured object's a is invoked on every call to get the target, and the
                // animation is then registered under the TargetBasedAnimation label.
                val clock = (this.i as n2.c_2).a.invoke()
                clock.e(ClockCallback(clock, "TargetBasedAnimation"), animation)
                Unit
            }
            else -> {
                val resource = p1 as Resource<*>
                (this.i as SearchViewModel).onSearchResult(resource)
                Unit
            }
        }
    }
}
