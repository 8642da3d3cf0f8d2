/*
 * Runs one of several callbacks chosen by the fixed kind number h, and also serves as an RxJava
 * Consumer whose accept forwards to invoke and drops the result. Branches cover back progress,
 * radio metadata, router events, trending search display, JSON parsing into interests or purchase
 * products, collection errors, animation registration, hub reload, network-state reactions, a
 * Compose node search, a one-time channel signal and a snapshot merge under a lock. As with the
 * other dispatch lambdas, i and p1 must match the casts of the branch h selects.
 */
package androidx.activity

import ch.laregione.app.R
import app.collection.viewmodel.CollectionViewModel
import com.google.gson.JsonElement
import com.evsanor.dravino.android.core.RouterFragment
import com.evsanor.dravino.android.core.repository.datasource.`PurchaseRemoteDataSource$toBookPurchaseProducts$typeToken$1`
import com.evsanor.dravino.android.view.LoadingStatusView
import app.DraviNoApp
import feed.ClockCallback
import app.publication.Interest
import json.JsonUtils
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import app.media.RadioSessionConnector
import app.core.Event
import app.core.Resource
import com.evsanor.dravino.android.core.RouterFragment as RouterHostFragment
import app.publications2.SearchFragment
import serialization.GsonHolder
import app.ui3.LoadingStatusBinder
import app.publications.ui.SearchSuggestionsBindAction
import app.bundles.toErrorWithResources
import util.ViewUtils
import app.publications.hub.AbstractScreen
import app.publications.hub.PublicationsHubViewModel
import app.publications.hub.SearchViewModel

class r_2(@JvmField val i: Any?, @JvmField val h: Int) : Lambda<Any?>(1), (Any?) -> Any?, io.reactivex.functions.Consumer<Any?> {
    /** As an Rx consumer (e.g. kind 5, CollectionViewModel.load's error consumer): the same as [invoke]. */
    override fun accept(t: Any?) {
        invoke(t)
    }

    override fun invoke(p1: Any?): Any? {
        return when (this.h) {
            0 -> {
                val backEvent = p1 as BackEventCompat
                val dispatcher = this.i as OnBackPressedDispatcher
                // activity's own back-progress lambda (nothing in the tree constructs r_2 with kind 0): its
                // public dispatchOnBackProgressed does the same work on the dispatcher's private state: the
                // callback fixed at gesture start is preferred, so progress reaches the same callback that
                // received the start; with no gesture in progress the last enabled callback gets it, and
                // progress is dropped when no enabled callback exists.
                dispatcher.dispatchOnBackProgressed(backEvent)
                Unit
            }
            1 -> {
                // Any Number is accepted and converted to Long, so a fractional value is
                // truncated.
                val value = (p1 as Number).toLong()
                val connector = this.i as RadioSessionConnector
                // The duration is set before the metadata update so the metadata carries it (the
                // player's fetchDuration callback). Without a current item the value is only stored.
                connector.duration = value
                val session = connector.currentItem
                if (session != null) {
                    connector.updateMetadata(session)
                }
                Unit
            }
            2 -> {
                val event: Event = p1 as AbstractScreen
                // Checking getContentIfNotHandled first makes an already consumed event a no-op;
                // only a Pop screen acts here, and any other screen is just marked handled.
                if (event.getContentIfNotHandled() != null) {
                    val fragment: RouterFragment = this.i as RouterHostFragment
                    if (event is AbstractScreen.Pop) {
                        fragment.popTopFragment()
                    }
                }
                Unit
            }
            3 -> {
                val fragment = this.i as SearchFragment
                val view = fragment.view
                val value = fragment.viewModel.trending.value
                if (view != null && value != null) {
                    val current = fragment.viewModel.trending.value
                    // An empty successful trending list shows the no-trending text instead of
                    // binding; trending.value is read a second time for this check.
                    if (current is Resource.Success<*> && (current.data as List<*>).isEmpty()) {
                        val message = fragment.getString(R.string.search_no_trending)
                        val statusView = view.findViewById<LoadingStatusView>(R.id.search_loading_status_view)
                        // findViewById returns null when the view has no such id, in which case
                        // the message is skipped.
                        if (statusView != null) {
                            statusView.showTextAndButton(message, false)
                        }
                    } else {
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
                }
                Unit
            }
            4 -> {
                val result = p1 as JsonElement
                val interests = ArrayList<Interest>()
                // A root that is not an object or has no items key yields an empty list, and array
                // entries that are not objects are skipped.
                if (result.isJsonObject) {
                    val root = result.asJsonObject
                    if (root.has("items")) {
                        val items = root.get("items").asJsonArray
                        for (item in items) {
                            if (item.isJsonObject) {
                                val itemObject = item.asJsonObject
                                // A missing id defaults to -1 and a missing name to null, so the
                                // check below drops them; for example, an item with id 0 or with
                                // no displayName is left out.
                                val id = JsonUtils.getInt(itemObject, "id", -1)
                                val displayName = JsonUtils.getString(itemObject, "displayName", null)
                                // Entries without a valid id or name are skipped
                                val interest = if (id > 0 && displayName != null) {
                                    val description = JsonUtils.getString(itemObject, "description", null)
                                    val imageId = JsonUtils.getString(itemObject, "imageId", null)
                                    Interest(id, displayName, description, imageId)
                                } else {
                                    null
                                }
                                if (interest != null) {
                                    interests.add(interest)
                                }
                            }
                        }
                    }
                }
                interests
            }
            5 -> {
                val error = p1 as Throwable
                val viewModel = this.i as CollectionViewModel
                val errorState = viewModel.collectionState
                // The throwable is turned into an error state with the view model's resources
                // manager, and that state replaces the collection state.
                errorState.setValue(error.toErrorWithResources(viewModel.resourcesManager))
                Unit
            }
            6 -> {
                val result = p1 as JsonElement
                // The anonymous TypeToken subclass carries the full generic list type, so Gson
                // builds typed elements instead of raw maps.
                val type = `PurchaseRemoteDataSource$toBookPurchaseProducts$typeToken$1`().type
                GsonHolder.gson.fromJson<List<*>>(result, type)
            }
            7 -> {
                val animation = p1 as androidx.compose.animation.core.DecayAnimation<*, *>
                val clock = (this.i as n2.c_2).a.invoke()
                clock.e(ClockCallback(clock, "DecayAnimation"), animation)
                Unit
            }
            8 -> {
                (this.i as PublicationsHubViewModel).reload()
                Unit
            }
            9 -> {
                val connected = p1 as Boolean
                val viewModel = this.i as SearchViewModel
                // True refreshes the search, and false posts the network error text taken from the
                // application context.
                if (connected) {
                    viewModel.refresh()
                } else {
                    viewModel.errorMessage.postValue(
                        DraviNoApp.getInstance().appContext.getString(R.string.error_network_error)
                    )
                }
                Unit
            }
            10 -> {
                val node = p1 as o1.p_2
                var action = androidx.compose.ui.node.TraversableNode.Companion.TraverseDescendantsAction.ContinueTraversal
                // Every node whose r is true overwrites found, so after the traversal found holds
                // the last such node visited; when that node's q is also true, its descendants are
                // skipped.
                if (node.r) {
                    @Suppress("UNCHECKED_CAST")
                    val found = this.i as Ref.ObjectRef<Any?>
                    found.element = node
                    if (node.q) {
                        action = androidx.compose.ui.node.TraversableNode.Companion.TraverseDescendantsAction.SkipSubtreeAndContinueTraversal
                    }
                }
                action
            }
            11 -> {
                // Only the first call sends the signal
                if (u1.f1_2.b.compareAndSet(false, true)) {
                    (this.i as kotlinx.coroutines.channels.SendChannel<Unit>).trySend(Unit)
                }
                Unit
            }
            else -> {
                val scope = p1 as y0.j_2
                @Suppress("UNCHECKED_CAST")
                val snapshot = (this.i as (y0.j_2) -> Any?).invoke(scope) as y0.g_2
                // The shared y0.l_2.d is replaced while holding y0.l_2.c, so concurrent merges
                // cannot overwrite each other; the new value is d.h applied to the snapshot's d().
                synchronized(y0.l_2.c) {
                    y0.l_2.d = y0.l_2.d.h(snapshot.d())
                }
                snapshot
            }
        }
    }
}
