/*
 * Works like DispatchingListener: one adapter class implements many callback interfaces, and the
 * kind value picks which target type each method casts to and what it does. Some methods branch on
 * kind, while others such as updateRefreshRate, onInstanceReady, onMethodCall, run and then always
 * assume a single target type. The object holds only target and kind, and all effects land on the
 * target or on the arguments passed in. A wrong pairing of target and kind surfaces as a cast
 * failure when the callback runs.
 */
package app.listeners

import android.util.Log
import android.view.Display
import android.view.View

import app.DraviNoApp

import app.article4.ArticleParser

import audio.AudioPlugin

import authorization.AuthorizationFragment

import authsource.AuthSource

import callback.ResultHandler

import app.hotspot.CancelListener

import ch.laregione.app.R

import com.applovin.impl.k3_2
import com.applovin.impl.m3_2
import com.applovin.impl.y4_2
import com.applovin.mediation.adapters.prebid.ListenersCreator
import com.applovin.mediation.adapters.prebid.managers.MaxBannerManager
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.t0_2
import com.google.gson.JsonElement
import com.evsanor.dravino.android.core.GetIssuesResponse

import app.dialogs.BookmarkEditDialog

import app.homefeed2.SearchFeedSection

import firestorecore.QueryResult

import functions.Mapper
import functions.ResultConsumer

import inject.InstanceSource
import inject.LazyComponent

import io.flutter.plugins.firebase.firestore.GeneratedAndroidFirebaseFirestore
import io.flutter.plugins.firebase.storage.GeneratedAndroidFirebaseStorage
import io.flutter.plugins.sharedpreferences.SharedPreferencesAsyncApi
import io.flutter.plugins.videoplayer.Messages
import io.flutter.plugins.webviewflutter.PigeonApiHttpAuthHandler
import io.flutter.plugins.webviewflutter.PigeonApiView
import io.flutter.plugins.webviewflutter.PigeonApiWebSettings
import io.flutter.plugins.webviewflutter.PigeonApiWebView

import logging.Logger as ErrorLog

import mediacore.Notifier

import app.listeners.ListenerQueue as ListenerGroup

import messaging.MessageChannel
import messaging.MethodCall
import messaging.MethodChannel
import messaging.Reply
import messaging.ResultWrapper

import app.core.OrderHelper
import app.core.ActivityHost as PurchaseFlow

import player.PlaybackSnapshot

import progress.ProgressPresenter

import search.SearchPresenter

import io.reactivex.disposables.Disposable as Cancellable

import timeline.PlaybackController
import timeline.PlaybackSettings

import tokens.TokenProvider

import androidx.media3.common.Player as VideoPlayer

import video.FrameTimingHelper

class MultiTypeListener(
    val target: Any?,
    val kind: Int
) : PurchaseFlow.Listener, ListenerGroup.Event,
    FrameTimingHelper.DisplayHelper.Listener,
    k3_2.a_2, ResultHandler, ListenersCreator.OnBannerAdViewLoaded, Continuation<Any?, Any?>, Mapper, MessageChannel.Handler, LazyComponent.ReadyHandler, ResultConsumer, Notifier.Listener, MethodChannel.MethodCallHandler, Runnable {
    /**
     * Passes the target and value, both as nullable Longs, straight to the static helper.
     */
    override fun a(value: Any?): Any? {
        return m3_2.b(target as Long?, value as Long?)
    }

    override fun accept(value: Any?) {
        when (kind) {
            // Switches the bookmark dialog from its edit state to a message view: the progress
            // indicator and keyboard are dismissed, the message shown, the bookmark list hidden,
            // and the labels refreshed.
            18 -> {
                target as BookmarkEditDialog
                target.dismissProgress()
                target.hideKeyboard()
                target.findViewById<View>(R.id.progressMessage).visibility = View.VISIBLE
                target.bookmarksContainer.visibility = View.GONE
                target.refreshLabels()
            }
            20 -> {
                target as ProgressPresenter
                val dialogFactory = DraviNoApp.getExistingInstance().appDialogs
                // The incoming disposable is wrapped as the dialog's cancel listener, and the
                // dialog is created cancelable.
                val cancelListener = CancelListener(value as Cancellable, 2)
                target.dialog = dialogFactory.showProgressDialog(
                    target.context, target.message, true, cancelListener
                )
            }
            else -> {
                target as OrderHelper
                // The response is ignored once the activity is finishing, so no UI work reaches a
                // closing screen.
                if (!target.activity.isFinishing) {
                    target.handleResponse(value as GetIssuesResponse, null)
                }
            }
        }
    }

    override fun apply(value: Any?): Any? {
        return when (kind) {
            4 -> {
                value as y4_2
                com.applovin.impl.sdk.ad.b_2.M(target as com.applovin.impl.sdk.ad.b_2, value)
            }
            // Flattens several JSON pages into one article list, in page order. For example, pages
            // with 3 and 2 entries under "Articles" give a list of 5.
            7 -> {
                value as Array<*>
                target as SearchFeedSection
                val arrayList = ArrayList<Any?>()
                val length = value.size
                var i = 0
                while (i < length) {
                    for (element in (value[i] as JsonElement).asJsonObject["Articles"].asJsonArray) {
                        try {
                            // A parse failure is reported, and the entry is then looked up by its
                            // ArticleId in the search query, so the list keeps one item per entry.
                            arrayList.add(ArticleParser.parseArticle(element.asJsonObject))
                        } catch (e: RuntimeException) {
                            ErrorLog.report(e)
                            arrayList.add(
                                target.searchQuery.findArticle(
                                    element.asJsonObject.get("ArticleId").asString
                                )
                            )
                        }
                    }
                    i++
                }
                arrayList
            }
            23 -> {
                target as SearchPresenter.ResultsCallback
                val results = target.`this$0`.results
                // Counterpart to DispatchingListener kind 22: it fills the secondary results and
                // returns the same shared results object.
                results.content.secondaryResults = value as List<Nothing>
                results
            }
            else -> {
                target as String
                value as JsonElement
                try {
                    // Appends the target to the "url" field with a slash; for example, url "base"
                    // and target "a.pdf" give "base/a.pdf".
                    value.asJsonObject["url"].asString + "/" + target
                } catch (e: Exception) {
                    // Any failure, such as a missing field or a non-object value, is reported, and
                    // an empty string is returned instead of throwing.
                    ErrorLog.report(e)
                    ""
                }

            }

        }

    }

    /**
     * Derives the frame duration from the display refresh rate, with the offset at 80% of it. For
     * example, 60 Hz gives 16,666,666 ns and 13,333,332 ns after integer division.
     */
    fun updateRefreshRate(display: Display?) {
        target as FrameTimingHelper
        if (display != null) {
            target.frameDurationNs = ((1000000000.0 / display.refreshRate).toLong())
            target.frameOffsetNs = (target.frameDurationNs * 80 / 100)
        } else {
            Log.w("VideoFrameReleaseHelper", "Unable to query display refresh rate")
            // Without a display, both fields get the same fixed negative value, and a warning is
            // logged.
            target.frameDurationNs = -9223372036854775807L
            target.frameOffsetNs = -9223372036854775807L
        }
    }

    /**
     * Kinds 8 to 14 forward the message and reply to one generated API's static handler each; any
     * other kind goes to the web view API. The numbering differs from DispatchingListener's.
     */
    override fun onMessage(message: Any?, reply: Reply) {
        when (kind) {
            8 -> {
                target as GeneratedAndroidFirebaseFirestore.FirebaseFirestoreHostApi
                GeneratedAndroidFirebaseFirestore.FirebaseFirestoreHostApi.i(target, message, reply)
            }
            9 -> {
                target as GeneratedAndroidFirebaseStorage.FirebaseStorageHostApi
                GeneratedAndroidFirebaseStorage.FirebaseStorageHostApi.m(target, message, reply)
            }
            10 -> {
                target as SharedPreferencesAsyncApi
                SharedPreferencesAsyncApi.Companion.n(target, message, reply)
            }
            11 -> {
                target as Messages.AndroidVideoPlayerApi
                Messages.AndroidVideoPlayerApi.k(target, message, reply)
            }
            12 -> {
                target as PigeonApiHttpAuthHandler
                PigeonApiHttpAuthHandler.Companion.a(target, message, reply)
            }
            13 -> {
                target as PigeonApiView
                PigeonApiView.Companion.b(target, message, reply)
            }
            14 -> {
                target as PigeonApiWebSettings
                PigeonApiWebSettings.Companion.c(target, message, reply)
            }
            else -> {
                target as PigeonApiWebView
                PigeonApiWebView.Companion.v(target, message, reply)
            }
        }
    }

    override fun onInstanceReady(instanceSource: InstanceSource) {
        target as TokenProvider
        // The delegate swap, version bump, listener notice and delegate initialization all happen
        // while holding the target's monitor. The inner synchronized is on the same object and is
        // reentrant, so it cannot block.
        synchronized(target) {
            target.delegate = instanceSource.get() as AuthSource
            synchronized(target) {
                target.version++
                val listener = target.listener
                // The listener, if set, gets the current token right after the version changes.
                listener?.onValue(target.currentToken())
            }
            target.delegate.initialize()
        }
    }

    /**
     * Dismissal path. Kind 0 closes the sign-in screen without any tracking; other kinds finish
     * with 0 and false.
     */
    override fun onDismissed() {
        when (kind) {
            0 -> {
                target as SignInFragment
                target.hideProgressDialog()
                target.finish()
            }
            else -> {
                target as AuthorizationFragment
                target.finishWithResult(0, false)
            }
        }
    }

    /**
     * Called once per listener in a group. Kind 1 passes the selected tracks, and any other kind
     * passes the whole settings object.
     */
    override fun invoke(listener: Any?) {
        when (kind) {
            1 -> {
                listener as VideoPlayer.Listener
                target as PlaybackSnapshot
                listener.onTracksChanged(target.trackSelection.tracks)
            }
            else -> {
                listener as PlaybackController.Listener
                target as PlaybackSettings
                listener.onSettingsChanged(target)
            }
        }
    }

    /**
     * Runs the plugin's method handler and turns any Throwable it raises into an error reply with
     * a fixed code, so the caller always gets a result. The result must be a ResultWrapper because
     * of the cast.
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        target as AudioPlugin
        val methodHandler = target::methodHandler
        val resultWrapper = result as ResultWrapper
        try {
            methodHandler(call, resultWrapper)
        } catch (th: Throwable) {
            resultWrapper.error("Unexpected AndroidAudioError", th.message, th)
        }
    }

    override fun run() {
        // Runs the banner manager's static step with the target as its argument.
        MaxBannerManager.c(target as MaxBannerManager)
    }

    /**
     * Task.getResult throws if the task failed, so this continuation expects a successful task. A
     * null result gives null; otherwise the result is combined with the target Firestore instance.
     */
    override fun then(task: Task<Any?>): Any? {
        target as FirebaseFirestore
        val queryResult = task.result as QueryResult?
        return if (queryResult != null) t0_2(
            queryResult,
            target
        ) else null
    }
}
