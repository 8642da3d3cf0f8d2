/*
 * Bundles many unrelated callback interfaces into one class that casts its stored target to the
 * type each call needs and forwards the call to it. Only accept and handleHostMessage read kind,
 * and each uses it to pick a branch. Every other override ignores kind and assumes the target's
 * type. The class holds no state beyond the two constructor values. A target or argument of the
 * wrong type fails with a ClassCastException when the call runs, not when the object is
 * constructed.
 */
package app.callbacks2

import android.os.Message
import androidx.lifecycle.MutableLiveData
import app.auth2.DeviceAuthController
import app.cache.EventBus
import app.channels.MessageChannel
import app.channels.Reply
import app.components.ComponentRequest
import app.components.Resolver
import app.components.TileGrid
import app.consumers.ResultConsumer
import app.consumers.ValueMapper
import app.core.ActivityHost
import app.core.Resource
import app.dialogs.BookmarkEditDialog
import app.di4.RegistrationFragment
import app.events.CacheEntryEvent
import app.fontsettings.ListView2
import app.lambdas.LayoutListener
import app.layout4.Tag
import logging.Logger
import app.mapping.Mapper
import app.math.Scale
import app.model.CompletionStatus
import app.pooling.Pool
import app.recycling.Recyclable
import app.results.CacheResult
import app.tasks.LayoutRefreshTask
import app.transforms.Mapping
import app.transforms.Refreshable
import app.analytics2.UiHelper
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessagingRegistrar
import com.google.firebase.storage.b0_2
import com.google.firebase.storage.y_2
import com.evsanor.dravino.android.core.catalog.CatalogUpdater
import com.evsanor.dravino.android.reading.nativeflow.comments.AddCommentView
import com.evsanor.dravino.android.reading.nativeflow.comments.CommentsThreadView
import com.evsanor.dravino.android.reading.nativeflow.model.HomeFeedSection
import com.evsanor.dravino.android.reading.nativeflow.views.TagsPanel
import io.flutter.plugins.firebase.core.GeneratedAndroidFirebaseCore
import io.flutter.plugins.firebase.firestore.GeneratedAndroidFirebaseFirestore
import io.flutter.plugins.inapppurchase.Messages
import io.flutter.plugins.sharedpreferences.SharedPreferencesAsyncApi
import io.flutter.plugins.webviewflutter.PigeonApiCookieManager
import io.flutter.plugins.webviewflutter.PigeonApiSslCertificate
import io.flutter.plugins.webviewflutter.PigeonApiWebSettings
import io.flutter.plugins.webviewflutter.PigeonApiWebView

/**
 * Shared callback whose behaviour is selected by [kind]; [target] is the object the call is forwarded to.
 */
class ForwardingCallback(val target: Any, val kind: Int) :
    Mapper,
    functions.Combiner,
    Resolver,
    b0_2.a_2,
    ResultConsumer,
    Refreshable,
    MessageChannel.Handler,
    ValueMapper,
    Recyclable.Listener,
    ActivityHost.Listener,
    TagsPanel.OnTagClickListener {
    /**
     * Returns the argument itself after checking it is a LayoutListener. A value of another type,
     * or null, throws because the cast is to a non-null type.
     */
    override fun apply(value: Any?): Any? {
        val watcher = value as LayoutListener
        return watcher
    }

    /**
     * The target must be a two-argument function. Its result must also be a CompletionStatus, or
     * the cast throws even though the declared return type is Any?.
     */
    override fun apply(first: Any?, second: Any?): Any? {
        return (target as Function2<Any?, Any?, Any?>)
            .invoke(first, second) as CompletionStatus
    }

    override fun accept(value: Any?) {
        // Kinds other than 3, 4, 15, 16, 18 and 21 fall to the else branch. That branch treats the
        // target as a DeviceAuthController and the value as a Throwable.
        when (this.kind) {
            3 -> {
                val updater = target as CatalogUpdater
                val e = value as Throwable
                val tree = Logger.root
                tree.tag("Catalog")
                tree.error(e)
                // Retry the catalog update after a minute unless the updater was stopped
                if (!updater.disposables.isDisposed) {
                    // Called before mainHandler is read, so the delayed post runs only after
                    // ensureMainHandler has been called.
                    UiHelper.ensureMainHandler()
                    // The delay is 60000 milliseconds, so the retry task is queued for one minute
                    // later.
                    UiHelper.mainHandler.postDelayed(LayoutRefreshTask(updater, 4), 60000L)
                }
                // Both flags are cleared whether or not a retry was scheduled.
                updater.itemsLoading = false
                updater.updating = false
            }

            // postValue on a MutableLiveData may be called from a background thread, and observers
            // see the value on the main thread.
            4 -> (target as MutableLiveData<Resource<*>>).postValue(value as Resource<*>)
            15 -> {
                val e = value as Throwable
                val view = target as AddCommentView
                Logger.error(e)
                // Two messages go to the same handler in this order: first an empty one, then one
                // whose obj carries the throwable.
                view.handler.sendEmptyMessage(200005)
                val message = Message()
                message.what = 500001
                message.obj = e
                view.handler.sendMessage(message)
            }

            16 -> {
                val counts = value as IntArray
                val view = target as CommentsThreadView
                view.dismissProgressDialog()
                // The !! throws if commentsModel is null. By then the progress dialog has already
                // been dismissed and no counts have been written.
                val summary = view.commentsModel!!
                // The array must hold at least three counts in the order of the user's vote, likes
                // and dislikes; a shorter array throws before the adapter is notified.
                summary.currentVote = counts[0]
                summary.likeCount = counts[1]
                summary.dislikeCount = counts[2]
                val adapter = view.recyclerView.adapter
                // Only the first row is refreshed, and only when the adapter exists and holds at
                // least one item.
                if (adapter != null && adapter.itemCount > 0) {
                    adapter.notifyItemChanged(0)
                }
            }

            18 -> {
                // The element type is not checked here. The collections are set first, then the
                // adapter is told to redraw, and only then is the content shown.
                val collections = value as List<Nothing>
                val dialog = target as BookmarkEditDialog
                dialog.adapter.setCollections(collections)
                dialog.adapter.notifyDataSetChanged()
                dialog.showContent()
            }

            // The target string and the cache result are paired into one event and published on
            // the shared EventBus instance.
            21 -> EventBus.instance.accept(
                CacheEntryEvent(
                    target as String,
                    value as CacheResult,
                ),
            )

            else -> DeviceAuthController.handleError(target as DeviceAuthController, value as Throwable)
        }
    }

    /**
     * The clicked tag is wrapped in a HomeFeedSection before the list view is asked to show it.
     */
    override fun onTagClicked(section: Tag) {
        (target as ListView2).showHomeFeed(HomeFeedSection(section))
    }

    override fun handleHostMessage(data: Any?, reply: Reply) {
        // Kinds 6 to 13 each select one plugin host API. Every other kind is sent to the web view
        // API, so the target must match whichever branch the kind selects.
        when (this.kind) {
            6 -> GeneratedAndroidFirebaseCore.FirebaseCoreHostApi.b(
                target as GeneratedAndroidFirebaseCore.FirebaseCoreHostApi,
                data,
                reply,
            )

            7 -> GeneratedAndroidFirebaseFirestore.FirebaseFirestoreHostApi.j(
                target as GeneratedAndroidFirebaseFirestore.FirebaseFirestoreHostApi,
                data,
                reply,
            )

            8 -> Messages.InAppPurchaseApi.l(
                target as Messages.InAppPurchaseApi,
                data,
                reply,
            )

            9 -> io.flutter.plugins.pathprovider.Messages.PathProviderApi.c(
                target as io.flutter.plugins.pathprovider.Messages.PathProviderApi,
                data,
                reply,
            )

            10 -> SharedPreferencesAsyncApi.Companion.g(
                target as SharedPreferencesAsyncApi,
                data,
                reply,
            )

            11 -> PigeonApiCookieManager.Companion.a(
                target as PigeonApiCookieManager,
                data,
                reply,
            )

            12 -> PigeonApiSslCertificate.Companion.b(
                target as PigeonApiSslCertificate,
                data,
                reply,
            )

            13 -> PigeonApiWebSettings.Companion.m(
                target as PigeonApiWebSettings,
                data,
                reply,
            )

            else -> PigeonApiWebView.Companion.x(
                target as PigeonApiWebView,
                data,
                reply,
            )
        }
    }

    override fun resolveComponent(request: ComponentRequest): Any? {
        // FirebaseMessagingRegistrar's private component-factory lambda; nothing in the tree constructs ForwardingCallback with a TileGrid target.
        throw UnsupportedOperationException("Firebase Messaging runs this itself: its registrar's factory that builds FirebaseMessaging")
    }

    /**
     * The parent must be an OnCompleteListener and the target a y_2, which is handed to the
     * listener as a Task. z_2.c.a runs on the task before the listener is notified, and child is
     * not used.
     */
    override fun notifyStorageComplete(parent: Any?, child: y_2.a_2) {
        val listener = parent as OnCompleteListener<Any?>
        val task = target as y_2
        com.google.firebase.storage.z_2.c.a(task)
        listener.onComplete(task as Task<Any?>)
    }

    /**
     * Clearing flags and payload before the item returns to pool.available keeps a reused item
     * from carrying over the previous holder's data.
     */
    override fun recycleHolder(holder: Recyclable) {
        val item = holder as Pool.Item
        val pool = target as Pool
        item.flags = 0
        item.payload = null
        pool.available.add(item)
    }

    /**
     * Ignores kind and passes false then true to completeRegistration on the target fragment.
     */
    override fun resetAndRefresh() {
        (target as RegistrationFragment).completeRegistration(false, true)
    }

    /**
     * The converter's output is passed to Scale.clamp with the mapping's own min and max, so each
     * Mapping target supplies its own bounds.
     */
    override fun mapValue(value: Double): Double {
        val mapper = target as Mapping
        return Scale.clamp(mapper.converter.mapValue(value), mapper.min, mapper.max)
    }
}
