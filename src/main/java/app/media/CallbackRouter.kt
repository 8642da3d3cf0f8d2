/*
 * Holds a target and an integer kind and implements several callback interfaces. Each method casts
 * the target, and usually its argument, to the types its branch expects. The branches route
 * platform-channel messages, bind and attach the comment holders emitted by
 * CallbackDispatcher.subscribe, reset the white masthead request, notify player listeners, invert
 * a transfer curve and turn a document lookup task into a result. Methods without a when ignore
 * kind, and a mismatched target type throws ClassCastException only when the callback runs.
 */
package app.media

import android.util.Pair
import catalog.MastheadImages
import checks.Invariants
import colorspace.DoubleOperator
import colorspace.TransferCurve
import com.applovin.impl.sdk.ad.b_2
import com.applovin.impl.y4_2
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.b1_2
import com.google.firebase.firestore.n_2
import com.google.gson.JsonElement
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.core.net.RestRequest as ServiceRequest
import com.evsanor.dravino.android.newspaperview.BaseRenderView
import com.evsanor.dravino.android.reading.nativeflow.comments.RawCommentsThreadView
import com.evsanor.dravino.android.reading.nativeflow.views.NewspaperListView
import app.social.Comment
import app.bookmarks.collections.CommentThreadAdapter
import app.cache.EventBus as EventHub
import firestoremodel.DocumentEntry
import io.flutter.plugins.firebase.firestore.GeneratedAndroidFirebaseFirestore
import io.flutter.plugins.firebase.storage.GeneratedAndroidFirebaseStorage
import io.flutter.plugins.inapppurchase.Messages
import io.flutter.plugins.webviewflutter.PigeonApiDownloadListener
import io.flutter.plugins.webviewflutter.PigeonApiSslCertificateDName
import io.flutter.plugins.webviewflutter.PigeonApiWebChromeClient
import io.flutter.plugins.webviewflutter.PigeonApiWebStorage
import io.flutter.plugins.webviewflutter.PigeonApiWebView
import lambdas.BiCallable
import listeners.Action
import androidx.media3.common.Player as PlayerContract
import mediacore.EventDispatcher
import messaging.MessageChannel
import messaging.Reply
import observers.Notifier
import pageevents.PageIndicesEvent
import playback.PlaybackSnapshot
import androidx.media3.common.Player as PlayerApi
import playerimpl.PlayerState
import playerutil.ListenerGroup
import rxfunctions.BiMapper
import rxfunctions.Mapper
import rxfunctions.Receiver
import app.media.RadioSessionConnector as PlaybackController

/**
 * Shared implementation of several callback interfaces; [kind] selects which branch a call runs.
 */
class CallbackRouter(target: Any?, kind: Int) :
    Mapper,
    ListenerGroup.Event<Any?>,
    Action,
    Continuation<Any?, Any?>,
    DoubleOperator,
    MessageChannel.Handler,
    BiMapper,
    Notifier.Listener,
    EventDispatcher.Listener,
    NewspaperListView.NewspaperListener,
    Receiver {

    /**
     * Chooses the branch in onMessage, accept, apply(o) and invoke.
     */
    @JvmField
    val kind: Int = kind

    @JvmField
    val target: Any? = target

    /**
     * Routes like CallbackDispatcher.onMessage, but with its own kind numbering from 6 to 14 and
     * its own static handlers; any other kind goes to the web-view API.
     */
    override fun onMessage(message: Any?, reply: Reply) {
        when (kind) {
            6 -> GeneratedAndroidFirebaseFirestore.FirebaseFirestoreHostApi.v(
                target as GeneratedAndroidFirebaseFirestore.FirebaseFirestoreHostApi, message, reply)
            7 -> GeneratedAndroidFirebaseStorage.FirebaseStorageHostApi.j(
                target as GeneratedAndroidFirebaseStorage.FirebaseStorageHostApi, message, reply)
            8 -> Messages.InAppPurchaseApi.d(target as Messages.InAppPurchaseApi, message, reply)
            9 -> io.flutter.plugins.sharedpreferences.Messages.SharedPreferencesApi.c(
                target as io.flutter.plugins.sharedpreferences.Messages.SharedPreferencesApi, message, reply)
            10 -> io.flutter.plugins.urllauncher.Messages.UrlLauncherApi.c(
                target as io.flutter.plugins.urllauncher.Messages.UrlLauncherApi, message, reply)
            11 -> PigeonApiDownloadListener.a(target as PigeonApiDownloadListener, message, reply)
            12 -> PigeonApiSslCertificateDName.c(target as PigeonApiSslCertificateDName, message, reply)
            13 -> PigeonApiWebChromeClient.c(target as PigeonApiWebChromeClient, message, reply)
            14 -> PigeonApiWebStorage.a(target as PigeonApiWebStorage, message, reply)
            else -> PigeonApiWebView.i(target as PigeonApiWebView, message, reply)
        }
    }

    /**
     * Any kind not listed here publishes the received page indices with the target string
     * attached.
     */
    override fun accept(o: Any?) {
        when (kind) {
            0 -> {
                val controller = target as PlaybackController
                // The playlist is loaded: reading starts at its current article.
                val session = controller.mediaSource
                // A null session means there is nothing to clear; the emitted value o is not read.
                if (session != null) {
                    session.clear()
                }
            }
            4 -> {
                val b = o as Boolean
                val renderer = target as BaseRenderView.PdfTileRenderer
                // Redraws the render view only when the value is true; postInvalidate may be
                // called from a thread other than the UI thread.
                if (b) {
                    renderer.renderView.postInvalidate()
                }
            }
            // Binds one emitted holder and appends its view to the thread container, so views
            // appear in the order they were emitted. A position past the last comment, such as the
            // empty-thread holder at 0, leaves the holder unbound but still adds it.
            16 -> {
                val pair = o as Pair<*, *>
                val c_2 = target as RawCommentsThreadView
                val position = pair.first as Int
                val holder = pair.second as CommentThreadAdapter.BaseCommentViewHolder
                val thread = c_2.thread
                var comment: Comment? = null
                if (position < thread.comments.size) {
                    comment = thread.comments[position]
                }
                if (comment != null) {
                    holder.bindItem(position, comment, c_2.messageHandler, c_2.service2)
                }
                c_2.container.addView(holder.itemView)
            }
            // Clears the stored white masthead request, so the next masthead callback can enqueue
            // a new one through its compareAndSet.
            19 -> (target as MastheadImages).whiteRequest.set(null)
            else -> EventHub.shared.publish(PageIndicesEvent(target as String, o as IntArray))
        }
    }

    /**
     * Calls the target two-argument callable like the dispatcher's version, but here the result
     * must be a Boolean.
     */
    override fun apply(o: Any?, o1: Any?): Any? {
        val callable = target as BiCallable
        return callable.invoke(o, o1) as Boolean
    }

    override fun apply(o: Any?): Any? {
        when (kind) {
            2 -> return b_2.v(target as b_2, o as y4_2)
            else -> {
                // Reads the issue field of the JSON argument and runs an issue-info request for it
                // against the target service, returning the request's result. A missing issue
                // field throws when it is read.
                val asString = (o as JsonElement).asJsonObject.get("issue").asString
                val request = ServiceRequest(target as Service, "IssueInfo/GetIssueInfo/")
                request.addParam("issue", asString)
                return request.execute()
            }
        }
    }

    override fun invoke(o: Any?) {
        when (kind) {
            // Kind 1 replays the snapshot's play-when-ready flag and reason to the listener; other
            // kinds report the target state's playback suppression reason.
            1 -> {
                val listener = o as PlayerContract.Listener
                val snapshot = target as PlaybackSnapshot
                listener.onPlayWhenReadyChanged(snapshot.playWhenReady, snapshot.playWhenReadyReason)
            }
            else -> (o as PlayerApi.Listener).onPlaybackSuppressionReasonChanged((target as PlayerState).playbackSuppressionReason)
        }
    }

    /**
     * Uses the same piecewise split as the dispatcher's transform, but each branch first subtracts
     * its own offset: transferOffset before the power, and linearOffset before dividing by the
     * slope. With threshold 0.1, linearSlope 4 and linearOffset 0.1, d = 0.3 is below the split of
     * 0.4 and gives (0.3 − 0.1) / 4 = 0.05.
     */
    override fun transform(d: Double): Double {
        val curve = target as TransferCurve
        val scale = curve.scale
        val threshold = curve.threshold
        val linearSlope = curve.linearSlope
        return if (d >= threshold * linearSlope) {
            (Math.pow(d - curve.transferOffset, 1.0 / curve.gamma) - curve.offset) / scale
        } else {
            (d - curve.linearOffset) / linearSlope
        }
    }

    /**
     * A failed task rethrows its exception, and a result with anything other than exactly one
     * entry fails an invariant. A found entry is passed to the n_2 constructor with its key; a
     * missing entry is passed with null in its place. Both calls use the lookup's b field and two
     * false flags.
     */
    override fun then(task: Task<Any?>): Any? {
        val lookup = target as b1_2
        if (!task.isSuccessful) {
            throw task.exception!!
        }
        val result = task.result as List<*>
        if (result.size != 1) {
            throw Invariants.fail("Mismatch in docs returned from document lookup.")
        }
        val entry = result[0] as DocumentEntry
        val snapshot: n_2
        if (entry.isFound()) {
            snapshot = n_2(lookup.b, entry.key, entry, false, false)
        } else {
            // An entry that is neither found nor missing fails the invariant instead of producing
            // a result.
            if (!entry.isMissing()) {
                throw Invariants.fail("BatchGetDocumentsRequest returned unexpected document type: "
                        + DocumentEntry::class.java.canonicalName)
            }
            snapshot = n_2(lookup.b, entry.key, null, false, false)
        }
        return snapshot
    }
}
