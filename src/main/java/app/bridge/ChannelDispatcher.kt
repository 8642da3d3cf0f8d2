/*
 * A single class implements many unrelated callback interfaces, and the kind number given at
 * construction decides what each entry point does with the wrapped target. A caller builds an
 * instance from the object to act on and a kind, then passes it wherever one of the implemented
 * interfaces is expected. Each method casts target, and often its argument, to the type that its
 * branch needs. Methods that switch on kind fall through to their else branch for any value they
 * do not list, so an unknown kind behaves like the last case. The remaining methods never read
 * kind and always cast target the same way.
 */
package app.bridge

import android.net.Uri
import android.util.Log
import auth.AuthRequest
import io.reactivex.internal.functions.ObjectHelper as ObjectChecks
import colorspace.CurveParameters
import colorspace.DoubleCurve
import com.applovin.impl.u2_2
import com.applovin.impl.y4_2
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.gson.JsonElement
import com.evsanor.dravino.android.core.catalog.Publication
import com.evsanor.dravino.android.core.downloading.DownloadService
import com.evsanor.dravino.android.newspaperview.BaseRenderView
import com.evsanor.dravino.android.newspaperview.PageRenderCallback
import common.Callback
import app.social.ConfigLoader
import app.core.OrderHelper
import emitters.CreateSource
import a10.b_2 as FlowableFromEmitter
import functions.Mapper
import functions.ResultConsumer
import app.gifts.GiftedIssueCampaignFragment
import inject.Deferred
import injection.Provider
import io.flutter.plugins.firebase.firestore.GeneratedAndroidFirebaseFirestore
import io.flutter.plugins.firebase.storage.GeneratedAndroidFirebaseStorage
import io.flutter.plugins.inapppurchase.Messages
import io.flutter.plugins.webviewflutter.PigeonApiSslCertificateDName
import io.flutter.plugins.webviewflutter.PigeonApiWebChromeClient
import io.flutter.plugins.webviewflutter.PigeonApiWebStorage
import java.util.concurrent.CountDownLatch
import keyevents.PendingKeyEvent
import logging.Logger
import messaging.MessageChannel
import messaging.Reply
import model.StateSource
import openbook.IssueRefresher
import org.json.JSONException
import org.json.JSONObject
import androidx.media3.common.AudioAttributes as AudioConfig
import androidx.media3.common.Player as PlaybackApi
import playbackutil.ListenerDispatcher
import processinfo.NativeComponent
import processinfo.NativeComponentProxy
import app.publications.hub.PublicationViewModel as PublicationDetailsViewModel
import io.reactivex.BackpressureStrategy as BackpressureMode
import io.reactivex.Flowable as EventStream
import reactive.CurrentStateSource
import scheduling.PendingWorkScheduler
import synchronization.Guard
import app.dialogs.BookmarkEditDialog
import app.articles.preview.NewspaperCardViewHolder

/**
 * target and kind are fixed at construction, so a target whose type does not match the kind fails
 * with a ClassCastException only when a method first casts it.
 */
class ChannelDispatcher(@JvmField val target: Any?, @JvmField val kind: Int) : ListenerDispatcher.Event, Callback,
    Mapper, DoubleCurve, MessageChannel.MessageHandler<Any?>, Guard.Section<Any?>, ResultConsumer,
    Deferred.Handler<Any?>, Continuation<Any?, Any?>, CurrentStateSource, MessageChannel.ReplyCallback<Any?> {

    /**
     * Walks every context the event store reports as active and hands each one to the scheduler,
     * then returns null.
     */
    override fun refreshEntries(): Any? {
        val initializer = target as PendingWorkScheduler

        for (context in initializer.eventStore.loadActiveContexts()) {
            initializer.scheduler.schedule(context, 1)
        }
        return null
    }

    /**
     * Kinds 6 to 12 each select one generated host API handler, and any other kind goes to the web
     * storage handler. The decoded message and the reply object are passed through unchanged.
     */
    override fun onMessage(o: Any?, channel: Reply) {
        when (kind) {
            6 -> {
                val api = target as GeneratedAndroidFirebaseFirestore.FirebaseFirestoreHostApi
                GeneratedAndroidFirebaseFirestore.FirebaseFirestoreHostApi.o(api, o, channel)
            }
            7 -> {
                val api = target as GeneratedAndroidFirebaseStorage.FirebaseStorageHostApi
                GeneratedAndroidFirebaseStorage.FirebaseStorageHostApi.p(api, o, channel)
            }
            8 -> {
                val api = target as Messages.InAppPurchaseApi
                Messages.InAppPurchaseApi.n(api, o, channel)
            }
            9 -> {
                val api = target as io.flutter.plugins.sharedpreferences.Messages.SharedPreferencesApi
                io.flutter.plugins.sharedpreferences.Messages.SharedPreferencesApi.a(api, o, channel)
            }
            10 -> {
                val api = target as io.flutter.plugins.urllauncher.Messages.UrlLauncherApi
                io.flutter.plugins.urllauncher.Messages.UrlLauncherApi.a(api, o, channel)
            }
            11 -> {
                val api = target as PigeonApiSslCertificateDName
                PigeonApiSslCertificateDName.Companion.d(api, o, channel)
            }
            12 -> {
                val api = target as PigeonApiWebChromeClient
                PigeonApiWebChromeClient.Companion.f(api, o, channel)
            }
            else -> {
                val api = target as PigeonApiWebStorage
                PigeonApiWebStorage.Companion.b(api, o, channel)
            }
        }
    }

    override fun accept(o: Any?) {
        when (kind) {
            15 -> {
                val info = o as JsonElement?
                val callback = target as AuthRequest.Callback
                // A null element skips parsing entirely and ends in onError below.
                if (info != null) {
                    val obj = info.asJsonObject
                    val authKey = obj.get("authKey")
                    // The new-user flag is read under either capitalization and is true if either
                    // key is present and true. For example, {"IsUserNew": true} gives true even
                    // without isUserNew.
                    val isNew = obj.has("isUserNew") && obj.get("isUserNew").asBoolean
                            || obj.has("IsUserNew") && obj.get("IsUserNew").asBoolean

                    // If the object has no authKey at all, get returns null and the error is
                    // reported through onError.
                    if (authKey != null && !authKey.isJsonNull) {
                        // Returning here is what keeps onError from also firing after a successful
                        // authorization.
                        callback.onAuthorized(authKey.asString, isNew)
                        return
                    }
                }

                callback.onError(null)
            }
            16 -> {
                val dialog = target as BookmarkEditDialog
                dialog.updateButtons()
            }
            17 -> {
                val refresher = target as IssueRefresher
                // Errors from refresh are logged and swallowed, so this branch does not throw back
                // to its caller.
                try {
                    refresher.refresh()
                } catch (e: Throwable) {
                    Logger.logError(e)
                }
            }
            19 -> {
                val config = o as ConfigLoader
                val fragment = target as GiftedIssueCampaignFragment
                // Cover ids that already start with http are left as they are. Any other id gets
                // the loader's configKey prefixed, giving configKey followed by the old id.
                if (!fragment.mIssue.coverFileId.startsWith("http")) {
                    fragment.mIssue.coverFileId = config.configKey + fragment.mIssue.coverFileId
                }
                com.bumptech.glide.c_2.f(fragment.userCustomLogo).q(fragment.mIssue.coverFileId).K(fragment.userCustomLogo)
            }
            26 -> {
                val bool = o as Boolean
                val service = target as DownloadService
                service.startDownloads(bool)
            }
            // The publication of a newspaper card changed: the card shows whether it is a favorite.
            27 -> {
                // A holder whose value is null leaves the card untouched.
                val publication = (o as app.core.ValueHolder<*>).value as Publication?
                if (publication != null) {
                    val card = target as NewspaperCardViewHolder
                    card.isFavorite = publication.isFavorite
                    card.updateFavorite()
                }
            }
            else -> {
                // Any other kind copies the favorite flag into both the view model's publication
                // and its own field before updateState, so the two agree. A null value changes
                // nothing.
                val cResult = o as app.core.ValueHolder<*>
                val viewModel = target as PublicationDetailsViewModel
                val publication = cResult.value as Publication?
                if (publication != null) {
                    val favorite = publication.isFavorite
                    viewModel.publication.isFavorite = favorite
                    viewModel.isFavorite = favorite
                    viewModel.updateState()
                }
            }
        }
    }

    override fun apply(o: Any?): Any? {
        when (kind) {
            1 -> {
                val ad = target as com.applovin.impl.sdk.ad.b_2
                val y4 = o as y4_2
                return com.applovin.impl.sdk.ad.b_2.G(ad, y4)
            }
            2 -> {
                val impl = target as u2_2
                val y4 = o as y4_2
                return u2_2.y(impl, y4)
            }
            3 -> {
                // A PageRenderCallback for the renderer and the tiles is combined with LATEST
                // backpressure, which in RxJava keeps only the newest item when downstream lags.
                val pageTiles = o as BaseRenderView.PageTiles
                val renderer = target as BaseRenderView.PdfTileRenderer
                val callback = PageRenderCallback(0, renderer, pageTiles)
                val mode = BackpressureMode.LATEST
                ObjectChecks.requireNonNull(mode, "mode is null")
                return FlowableFromEmitter<Any?>(callback, mode)
            }
            4 -> {
                val ids = o as List<Any?>
                // The list becomes a stream that emits its elements in order. An empty list gives
                // a stream that completes at once.
                return EventStream.fromIterable(ids)
            }
            20 -> {
                // Kind 20 yields true only if a service is set, a publication matching it and the
                // issue name is found, and that publication is available. Any missing piece gives
                // false.
                val helper = target as OrderHelper
                val state = helper.state
                val service = state.service
                var available = false
                if (service != null) {
                    val issueId = state.issueName
                    val publication = helper.catalog.findPublication(service, issueId)
                    if (publication != null && publication.isAvailable) {
                        available = true
                    }
                }
                return available
            }
            else -> {
                // Any other kind treats the argument as an error. It logs the error at debug level
                // and returns the URI built from the builder as the result.
                val e = o as Throwable
                val builder = target as Uri.Builder
                Logger.tree.debug(e)
                return builder.build()
            }
        }
    }

    /**
     * The debug line is written only when the Crashlytics tag allows level 3, which is Log.DEBUG.
     * After that, the provided native component is stored in the proxy's holder.
     */
    override fun onNativeComponentReady(b: Provider<Any?>) {
        val proxy = target as NativeComponentProxy
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Crashlytics native component now available.", null)
        }
        val component = b.get() as NativeComponent
        proxy.component.set(component)
    }

    /**
     * The result defaults to not handled. A null reply, or JSON without a readable boolean handled
     * field, reports false, with the parse error logged. The response callback is still invoked
     * afterwards.
     */
    override fun onKeyEventResult(o: Any?) {
        var handled = false
        if (o != null) {
            try {
                val jsonObject = o as JSONObject
                handled = jsonObject.getBoolean("handled")
            } catch (e: JSONException) {
                Log.e("KeyEventChannel", "Unable to unpack JSON message: " + e)
            }
        }
        ((target as PendingKeyEvent).responseCallback as io.flutter.embedding.android.d_2.b_2.a_2).a(handled)
    }

    /**
     * Delivers the wrapped audio attributes to a single player listener.
     */
    override fun invoke(o: Any?) {
        val listener = o as PlaybackApi.Listener
        listener.onAudioAttributesChanged(target as AudioConfig)
    }

    /**
     * Piecewise curve: at or above threshold it returns (scale·x + offset)^exponent, and below it
     * the line x·linearScale. Example with threshold 0.04, scale 1, offset 0, exponent 2 and
     * linearScale 0.5: x = 0.5 gives 0.25, and x = 0.02 gives 0.01.
     */
    override fun applyCurve(d1: Double): Double {
        val t = target as CurveParameters
        val pow: Double
        if (d1 >= t.threshold) {
            pow = Math.pow(t.scale * d1 + t.offset, t.exponent)
        } else {
            pow = d1 * t.linearScale
        }
        return pow
    }

    /**
     * Counts the latch down once when the task completes, whether it succeeded or failed, which
     * releases a thread waiting on the latch. The continuation result is null.
     */
    override fun then(task: Task<Any?>): Any? {
        val latch = target as CountDownLatch
        latch.countDown()
        return null
    }

    /**
     * Emits whatever currentState returns at the moment of the call.
     */
    override fun deliverCurrentState(a: CreateSource.Emitter<Any?>) {
        val source = target as StateSource
        a.emit(source.currentState())
    }
}
