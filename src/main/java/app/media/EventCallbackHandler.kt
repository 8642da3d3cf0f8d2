/*
 * Implements many callback interfaces in one class, and each method casts target to the type that
 * particular callback needs. For the single-argument apply, accept and onMessage, kind picks the
 * branch. The two- and four-argument apply, c, onNativeComponentReady, invoke and then ignore kind
 * and cast target directly. Because the constructor performs no cast, a target of the wrong type
 * fails with ClassCastException only when the mismatched method is called. accept, c, onMessage,
 * onNativeComponentReady and invoke return nothing and act only through the target or the objects
 * passed in.
 */
package app.media

import adapters.AnalyticsEventLogger
import analytics.AnalyticsProxy
import analytics.OriginListener
import android.app.Activity
import android.content.Context
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.View
import breadcrumbs.BreadcrumbReceiver
import ch.laregione.app.R
import com.applovin.impl.y4_2
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.evsanor.dravino.android.core.catalog.CatalogStore
import com.evsanor.dravino.android.core.net.RestRequest as ApiRequest
import com.evsanor.dravino.android.pageslider.PageSliderController
import com.evsanor.dravino.android.pageslider.PageSliderPageView
import com.evsanor.dravino.android.reading.nativeflow.comments.AddCommentView
import common.SharedLambdas
import connector.AnalyticsBridge
import connector.ListenerHandle
import crashlogs.CrashLog
import eventlog.BlockingEventLogger
import events.ServiceSelectedEvent
import functions.PairFunction
import functions.QuadFunction
import functions.ValueConsumer
import functions.ValueFunction
import handlers.BreadcrumbHandler
import app.hotspot.HotspotManager
import inject.Deferred as DeferredValue
import injection.Provider as ValueProvider
import app.DraviNoApp
import io.flutter.plugins.firebase.core.GeneratedAndroidFirebaseCore
import io.flutter.plugins.firebase.firestore.GeneratedAndroidFirebaseFirestore
import io.flutter.plugins.sharedpreferences.SharedPreferencesAsyncApi
import io.flutter.plugins.webviewflutter.PigeonApiSslCertificate
import io.flutter.plugins.webviewflutter.PigeonApiWebSettings
import io.flutter.plugins.webviewflutter.PigeonApiWebViewClient
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.Callable
import java.util.concurrent.TimeUnit
import library.LibraryProfile
import library.ServiceAccount
import listeners.ListenerRegistry
import listing.ListPresenter
import logging.Logger as ErrorLog
import messaging.MessageChannel
import messaging.Reply
import notifications.Notifier
import operators.MapOperation
import org.prebid.mobile.rendering.utils.broadcast.local.EventForwardingLocalBroadcastReceiver
import org.prebid.mobile.rendering.views.base.BaseAdView
import androidx.media3.common.Player as PlayerEvents
import io.reactivex.Single as Operation
import sections.SectionFilter
import session.SessionState
import shared.Dialogs
import shared.ProfileRepository
import shared.ProgressTracker
import app.profile.UserProfile
import support.IndexedMapper
import playback.PlaybackSnapshot
import sync.AccountSync
import transform.Converter

/**
 * Shared callback implementation; [kind] selects which call site's behaviour runs against [target].
 */
class EventCallbackHandler(@JvmField val target: Any, @JvmField val kind: Int) :
    QuadFunction<Any?, Any?, Any?, Any?, Any?>, ListenerRegistry.Event<Any?>, Converter<Any?, Any?>,
    PairFunction<Any?, Any?, Any?>, ValueConsumer<Any?>, ProgressTracker.Listener,
    MessageChannel.MessageHandler<Any?>, EventForwardingLocalBroadcastReceiver.EventForwardingBroadcastListener,
    Notifier.Callback, ValueFunction<Any?, Any?>, DeferredValue.Handler<Any?>, Continuation<Any?, Any?>, callbacks.ResultConsumer<Any?> {

    /**
     * Kind 2 delegates to a static helper, kind 15 updates section filters, and kind 20 builds the
     * profile-loading operation. Any other kind is treated as an account-sync result.
     */
    override fun apply(o: Any?): Any? {
        return when (kind) {
            2 -> com.applovin.impl.sdk.ad.b_2.C(target as com.applovin.impl.sdk.ad.b_2, o as y4_2)
            15 -> {
                val map = o as HashMap<Any?, Any?>
                val filters = target as List<*>
                for (filter in filters as List<SectionFilter>) {
                    // A filter whose key is absent from the map receives null. So with a map of
                    // {"a" to setOf(1)}, a filter keyed "b" is given null rather than an empty
                    // set.
                    filter.applyValues(map[filter.key] as Set<*>?)
                }
                // The same filter list is returned after being updated in place, not a new list.
                filters
            }
            20 -> {
                val profile = o as UserProfile
                val repository = target as ProfileRepository
                val state = repository.state
                // The profile is stored in the shared state before any network work. A subscriber
                // to the immediate Operation.just branch therefore already sees the new profile.
                state.profile = profile
                var result: Any = Operation.just(state)
                val service = state.service
                // The remote library profile is requested only for a service that is authorized
                // and not local. For a null, unauthorized or local service, the state is emitted
                // as is.
                if (service != null && service.isAuthorized && !service.isLocal) {
                    val request = ApiRequest(service, "user/library/profile")
                    request.requiresAuth = true
                    val pending = request.execute()
                    val mapper = SharedLambdas(12)
                    // The request result is mapped by SharedLambdas(12), and
                    // LibraryProfile.DefaultValue is supplied as the fallback. That
                    // fallback-wrapped operation is then mapped again through the repository with
                    // IndexedMapper index 19.
                    val withFallback = MapOperation(pending, mapper).withFallback(LibraryProfile.DefaultValue())
                    val onLoaded = IndexedMapper(repository, 19)
                    result = MapOperation(withFallback, onLoaded)
                }
                result
            }
            else -> {
                val account = o as ServiceAccount
                val sync = target as AccountSync
                // The account is matched to a service by serviceId. When no service matches,
                // nothing changes and pending keeps its value.
                val service = sync.services.find(account.serviceId)
                if (service != null) {
                    service.setAccount(sync.account)
                    service.accountChanged = true
                    // pending is cleared only after the service has the sync's account and is
                    // flagged as changed. An account returned with pending false has therefore
                    // been applied.
                    account.pending = false
                }
                account
            }
        }
    }

    /**
     * Ignores kind: the second list replaces the CatalogStore's items, and the first list passes
     * through untouched as the result.
     */
    override fun apply(o: Any?, o1: Any?): Any? {
        val result = o as List<*>
        val items = o1 as List<*>
        (target as CatalogStore).setItems(items)
        return result
    }

    /**
     * Forwards all four arguments in order to a Function4 target and returns its result, whatever
     * the kind.
     */
    override fun apply(o: Any?, o1: Any?, o2: Any?, o3: Any?): Any? {
        val function = target as Function4<Any?, Any?, Any?, Any?, Any?>
        return function.invoke(o, o1, o2, o3)
    }

    /**
     * Kinds 4, 5, 13, 16 and 18 are handled explicitly. Every other kind treats target as a
     * PageSliderPageView and o as the page image to apply.
     */
    override fun accept(o: Any?) {
        val target = this.target
        when (kind) {
            4 -> {
                // SmartPopupWindow's subscription to SessionChanged (its only constructor of kind 4): the action that
                // waited in its dataStore for the session (a share or a bookmark that needed sign-in) runs once.
                o as appevents.SessionChanged
                // The entry is removed before it runs, so a later SessionChanged finds nothing and
                // the action cannot run twice.
                val popup = target as app.article.popup.SmartPopupWindow
                popup.dataStore.pending.remove(appevents.SessionChanged::class.java)?.run()
            }
            5 -> {
                val manager = target as HotspotManager
                if (manager.currentStatus.isActive()) {
                    val handler: Handler = manager.reloadHandler
                    // Removing the pending message before posting makes bursts of events collapse
                    // into a single refresh. That refresh runs 250 ms after the last event.
                    // Nothing is scheduled while the hotspot is inactive.
                    handler.removeMessages(1)
                    handler.sendEmptyMessageDelayed(1, 250L)
                }
            }
            13 -> {
                val error = o as Throwable
                val view = target as AddCommentView
                ErrorLog.report(error)
                // Hides the progress indicator once the error is reported.
                view.uploadProgress.setVisibility(View.GONE)
            }
            16 -> {
                val error = o as Throwable
                val presenter = target as ListPresenter
                // Loading is stopped first, so the error is shown in place of the progress state
                // rather than alongside it.
                presenter.stopLoading()
                presenter.showError(error)
            }
            // The message resolves in three steps. A null or empty message becomes the generic
            // network error, and the two bookmark codes are replaced by their own strings. For
            // example, "BookmarkLimitExceeded" shows error_bookmark_limit_exceeded, while any
            // other text is shown verbatim.
            18 -> {
                var message = (o as Throwable).message
                if (TextUtils.isEmpty(message)) {
                    message = DraviNoApp.getInstance().appContext.resources.getString(R.string.error_network_error)
                }
                // The codes must match exactly; a message that merely contains a code is shown as
                // raw text.
                if (message == "BookmarkLimitPerIssueExceeded") {
                    message = DraviNoApp.getInstance().appContext.resources
                        .getString(R.string.error_bookmark_limit_per_issue_exceeded)
                } else if (message == "BookmarkLimitExceeded") {
                    message = DraviNoApp.getInstance().appContext.resources
                        .getString(R.string.error_bookmark_limit_exceeded)
                }
                DraviNoApp.getInstance().appDialogs
                // The dialog needs an Activity context, so this kind only works with an Activity
                // target.
                val context: Context = target as Activity
                val title = context.getString(R.string.error_dialog_title)
                Dialogs.createMessageDialog(context, title, message).show()
            }
            else -> PageSliderPageView.applyImage(target as PageSliderPageView, o as PageSliderController.PageImage)
        }
    }

    /**
     * Hands s unchanged to the BaseAdView target; kind is not consulted.
     */
    override fun c(s: String) {
        (target as BaseAdView).a(s)
    }

    /**
     * kind picks which host API's static handler receives the message and the reply object. Kinds
     * other than 6 to 10 go to PigeonApiWebViewClient, so the target must be the matching API type
     * for its kind.
     */
    override fun onMessage(message: Any?, reply: Reply) {
        when (kind) {
            6 -> GeneratedAndroidFirebaseCore.FirebaseAppHostApi.e(
                target as GeneratedAndroidFirebaseCore.FirebaseAppHostApi, message, reply
            )
            7 -> GeneratedAndroidFirebaseFirestore.FirebaseFirestoreHostApi.c(
                target as GeneratedAndroidFirebaseFirestore.FirebaseFirestoreHostApi, message, reply
            )
            8 -> SharedPreferencesAsyncApi.Companion.l(target as SharedPreferencesAsyncApi, message, reply)
            9 -> PigeonApiSslCertificate.Companion.c(target as PigeonApiSslCertificate, message, reply)
            10 -> PigeonApiWebSettings.Companion.h(target as PigeonApiWebSettings, message, reply)
            else -> PigeonApiWebViewClient.Companion.b(target as PigeonApiWebViewClient, message, reply)
        }
    }

    override fun onNativeComponentReady(provider: ValueProvider<Any?>) {
        val proxy = target as AnalyticsProxy
        val log = CrashLog.DEFAULT
        log.debug("AnalyticsConnector now available.")
        val connector = provider.get() as AnalyticsBridge
        val eventLogger = AnalyticsEventLogger(connector)
        val originListener = OriginListener()
        // The "clx" origin is tried first, and "crash" is only a fallback when that registration
        // returns null.
        var handle: ListenerHandle? = connector.registerListener("clx", originListener)
        if (handle == null) {
            // Level 3 is Log.DEBUG, so this note appears only when debug logging is enabled for
            // the tag.
            if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                Log.d(
                    "FirebaseCrashlytics", "Could not register AnalyticsConnectorListener with Crashlytics origin.",
                    null
                )
            }
            handle = connector.registerListener("crash", originListener)
            if (handle != null) {
                Log.w(
                    "FirebaseCrashlytics",
                    "A new version of the Google Analytics for Firebase SDK is now available. For improved performance and compatibility with Crashlytics, please update to the latest version.",
                    null
                )
            }
        }
        // A null handle after both attempts means nothing was registered, and the proxy keeps its
        // existing receiver and logger.
        if (handle != null) {
            log.debug("Registered Firebase Analytics listener.")
            val receiver = BreadcrumbReceiver()
            val blockingLogger = BlockingEventLogger(eventLogger, TimeUnit.MILLISECONDS)
            // Queued handlers are registered and both fields are replaced while holding the
            // proxy's monitor. Other code that synchronizes on the proxy then sees either the old
            // pair or the new pair, never a mix.
            synchronized(proxy) {
                // Hand over the handlers that were queued before the connector was available.
                for (handler in proxy.pendingHandlers as ArrayList<BreadcrumbHandler>) {
                    receiver.register(handler)
                }
                originListener.breadcrumbReceiver = receiver
                originListener.originReceiver = blockingLogger
                proxy.breadcrumbReceiver = receiver
                proxy.eventLogger = blockingLogger
            }
        } else {
            log.warn("Could not register Firebase Analytics listener; a listener is already registered.", null)
        }
    }

    /**
     * Replays the snapshot's playWhenReady and playbackState into the given listener, so a newly
     * added listener starts from the current player state.
     */
    override fun invoke(o: Any?) {
        val listener = o as PlayerEvents.Listener
        val snapshot = target as PlaybackSnapshot
        listener.onPlayerStateChanged(snapshot.playWhenReady, snapshot.playbackState)
    }

    /**
     * The task's own result is ignored. The value comes from calling the Callable target, and an
     * exception from call() propagates out of then.
     */
    override fun then(task: Task<Any?>): Any? {
        return (target as Callable<*>).call()
    }
}
