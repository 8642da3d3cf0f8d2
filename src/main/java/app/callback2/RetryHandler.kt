/*
 * Packs many small callbacks into one class: the private constructor stores an integer kind and a
 * target object. Each interface method switches on kind and casts the target and the incoming
 * value to the types that kind expects before acting on them. One instance can answer media3
 * listener events, download and authorization results, JSON paging for a story feed or channel
 * messages, but only the method that matches its kind is meaningful. Pairing a kind with the wrong
 * target type fails with ClassCastException at the first cast, and unlisted kinds fall into a
 * when's else branch, so callers must choose kind and target together.
 */
package app.callback2

import android.text.TextUtils
import com.google.android.material.tabs.e_2
import com.google.gson.JsonElement
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.view.ArticleText
import ep.odyssey.PdfDocument
import io.flutter.plugins.firebase.firestore.GeneratedAndroidFirebaseFirestore
import io.flutter.plugins.firebase.storage.GeneratedAndroidFirebaseStorage
import io.flutter.plugins.inapppurchase.Messages
import io.flutter.plugins.sharedpreferences.SharedPreferencesAsyncApi
import io.flutter.plugins.webviewflutter.PigeonApiCookieManager
import io.flutter.plugins.webviewflutter.PigeonApiSslCertificate
import io.flutter.plugins.webviewflutter.PigeonApiWebSettings
import io.flutter.plugins.webviewflutter.PigeonApiWebView
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import app.player.PeriodInfo
import androidx.media3.common.Player as ApiCall
import openbook.OrderController
import app.core.NetworkUtils
import app.core.ActivityHost
import app.download.LibraryDownloader
import app.webviewer.WebViewerFragment
import authorization.AuthorizationFragment
import app.auth2.DeviceAuthController
import app.homefeed2.SimilarStoriesFeed
import app.homefeed2.InsertClonedArticle
import app.feed.items.DividerItem
import events.DownloadEvent
import app.channel.MessageChannel
import app.channel.Reply
import app.dialog.DialogHelper
import app.functions.Consumer2
import app.functions.ResultConsumer
import androidx.media3.common.util.ListenerSet
import logging.Logger
import operators.MapValue as MappedSingle
import app.plugin.PluginChannel
import app.session.SessionController
import io.reactivex.Single as CommentSingle
import app.sync.SyncExecutor
import androidx.media3.common.VideoSize as VideoDimensions
import androidx.media3.common.Player.Listener as Loader

/**
 * Shared callback whose behaviour is selected by [kind]; [target] is the object it acts on.
 */
class RetryHandler private constructor(val kind: Int, val target: Any) : ListenerSet.Event<Any?>, e_2.b_2,
    ArticleText.ArticleTextListener, Consumer2, MessageChannel.Handler, ActivityHost.Listener, SyncExecutor.Action,
    PluginChannel.Callback, DialogHelper.Listener, ResultConsumer {
    /**
     * Video-size constructor: the Player.Events argument is ignored and kind 0 is used with the
     * video size as target, so invoke later hands that size to the listener it receives.
     */
    constructor(event: androidx.media3.common.Player.Events, videoSize: VideoDimensions) : this(0, videoSize)

    /**
     * Takes the target first and forwards both values unchanged to the private (kind, target)
     * constructor.
     */
    constructor(target: Any, kind: Int) : this(kind, target)

    /**
     * Kind 18 checks a finished download against a pending order, kind 19 reschedules the
     * remaining download steps after a step result, and every other kind treats the value as a
     * chosen Service for a device authorization controller.
     */
    override fun accept(value: Any?): Unit {
        when (kind) {
            18 -> {
                val downloadEvent = value as DownloadEvent
                val order = target as OrderController
                // pendingParams is read several times and force-unwrapped after the null-safe
                // issueName check; holding the controller's monitor keeps these reads and the
                // clearing below together with respect to any other code that locks the same
                // controller.
                synchronized(order) {
                    // The event matches only if the page's download has ended (downloaded and no
                    // longer in progress, as NewspaperOpener.openIfDownloaded opens it) and its cid
                    // and issue date equal the pending issue name and date.
                    if (downloadEvent.page.hasDownloadFlag() && downloadEvent.page.isAvailable() && !TextUtils.isEmpty(
                            order.pendingParams?.issueName
                        ) && order.pendingParams!!.issueDate?.date != null && order.pendingParams!!.issueName == downloadEvent.page.cid && downloadEvent.page.issueDate == order.pendingParams!!.issueDate?.date
                    ) {
                        // The callback gets onDismiss(true) before the progress UI is dismissed; a
                        // null callback skips both calls.
                        val callback = order.pendingCallback
                        if (callback != null) {
                            callback.onDismiss(true)
                            order.dismissProgress()
                        }
                        // Nulling the subscription after disposing it means a later matching event
                        // finds null and skips this block.
                        val subscription = order.orderSubscription
                        if (subscription != null) {
                            subscription.dispose()
                            order.orderSubscription = null
                        }
                    }
                }
            }
            19 -> {
                val downloader = target as LibraryDownloader
                // value is the step result; false leaves every task and flag untouched.
                val isSuccess: Boolean = value as Boolean
                if (isSuccess) {
                    // Each bit of flags() marks a step that is already done.
                    if ((downloader.getStatus() and 4) == 0) {
                        // Bit 4 clear means the widget and cover still have to be loaded; they are
                        // requested before the pause and metered-network test below, so that test
                        // does not hold them back.
                        downloader.loadWidget()
                        downloader.loadCover()
                    }
                    val config = downloader.publication
                    // Scheduling continues only if the publication is not paused and is either
                    // visible or on an unmetered network; e.g. a hidden publication on a metered
                    // connection stops here.
                    if (!config.isPaused && (config.isVisible || !NetworkUtils.isMetered())) {
                        val tasks = downloader.activeTasks
                        // All task-list changes and the execute loop run under the activeTasks
                        // lock, so adds, removes and iteration cannot interleave with other code
                        // that locks the same list.
                        synchronized(tasks) {
                            // Zip step, tracked by bit 8: if it is not done and the publication is
                            // enabled, an empty pending list finishes the step; otherwise the task
                            // is queued once.
                            if ((downloader.getStatus() and 8) == 0 && downloader.publication.isEnabled) {
                                if (downloader.zipTask.pendingItems.isEmpty()) {
                                    downloader.removeTask(downloader.zipTask)
                                    val file: File = downloader.publication.getLayoutDir()
                                    // If the layout file is missing, a zip archive with one empty
                                    // LOG entry is written there; an IOException is only logged,
                                    // and the done bit is still set below.
                                    if (!file.exists()) {
                                        try {
                                            ZipOutputStream(FileOutputStream(file)).use { stream ->
                                                stream.putNextEntry(ZipEntry("LOG"))
                                                stream.closeEntry()
                                                stream.flush()
                                            }
                                        } catch (e: IOException) {
                                            Logger.error(e)
                                        }
                                    }
                                    // Status is reread so the OR keeps bits set meanwhile; e.g.
                                    // status 0x4 becomes 0xC.
                                    downloader.publication.flags.set(downloader.getStatus() or 8)
                                    downloader.publication.isDirty()
                                } else if (!downloader.activeTasks.contains(downloader.zipTask)) {
                                    downloader.activeTasks.add(downloader.zipTask)
                                }
                            } else {
                                // Zip step already done or publication disabled: the task is
                                // dropped, bit 0x400 is set and the download percent is refreshed
                                // from getProgress() with false.
                                downloader.removeTask(downloader.zipTask)
                                downloader.publication.flags.set(downloader.getStatus() or 0x400)
                                downloader.publication.isDirty()
                                downloader.publication.updateDownloadPercent(downloader.getProgress(), false)
                            }
                            // Index step, tracked by bit 0x200, follows the zip pattern: it is
                            // queued while items remain, otherwise removed and marked done, and it
                            // is also dropped when already done or disabled.
                            if ((downloader.getStatus() and 0x200) == 0 && downloader.publication.isEnabled) {
                                if (!downloader.indexTask.pendingItems.isEmpty()) {
                                    if (!downloader.activeTasks.contains(downloader.indexTask)) {
                                        downloader.activeTasks.add(downloader.indexTask)
                                    }
                                } else {
                                    downloader.removeTask(downloader.indexTask)
                                    downloader.publication.flags.set(downloader.getStatus() or 0x200)
                                    downloader.publication.isDirty()
                                }
                            } else {
                                downloader.removeTask(downloader.indexTask)
                            }
                            // Pages (bit 0x800) and cache (bit 0x10) are queued only while their
                            // bit is clear and items are pending, otherwise removed; unlike zip
                            // and index, no done bit is set here.
                            if ((downloader.getStatus() and 0x800) == 0 && !downloader.pagesTask.pendingItems.isEmpty()) {
                                if (!downloader.activeTasks.contains(downloader.pagesTask)) {
                                    downloader.activeTasks.add(downloader.pagesTask)
                                }
                            } else {
                                downloader.removeTask(downloader.pagesTask)
                            }
                            if ((downloader.getStatus() and 0x10) == 0 && !downloader.cacheTask.pendingItems.isEmpty()) {
                                if (!downloader.activeTasks.contains(downloader.cacheTask)) {
                                    downloader.activeTasks.add(downloader.cacheTask)
                                }
                            } else {
                                downloader.removeTask(downloader.cacheTask)
                            }
                            // PDF support decides which one of thumbnail cache (bit 0x80) and
                            // layout (bit 0x20) is handled; when PDF is supported the layout task
                            // is neither queued nor removed here.
                            if (PdfDocument.isPDFSupported()) {
                                if ((downloader.getStatus() and 0x80) == 0 && !downloader.thumbnailCacheTask.pendingItems.isEmpty()) {
                                    if (!downloader.activeTasks.contains(downloader.thumbnailCacheTask)) {
                                        downloader.activeTasks.add(downloader.thumbnailCacheTask)
                                    }
                                } else {
                                    downloader.removeTask(downloader.thumbnailCacheTask)
                                }
                            } else if ((downloader.getStatus() and 0x20) == 0 && !downloader.layoutTask.pendingItems.isEmpty()) {
                                if (!downloader.activeTasks.contains(downloader.layoutTask)) {
                                    downloader.activeTasks.add(downloader.layoutTask)
                                }
                            } else {
                                downloader.removeTask(downloader.layoutTask)
                            }
                            // Every task left in activeTasks is executed while the lock is held,
                            // including tasks queued by earlier results.
                            for (task in downloader.activeTasks) {
                                task.execute()
                            }
                        }
                    }
                }
            }
            else -> {
                // Fallback kind: the service is stored on the controller before
                // confirmInternalStorage(true) runs.
                val service: Service = value as Service
                val controller = target as DeviceAuthController
                controller.pendingService = service
                controller.confirmInternalStorage(true)
            }
        }

    }

    /**
     * Maps one JSON page of similar stories to a Single of feed items: a missing or non-array
     * Items field gives an error Single, an empty array sets endReached and emits only a divider,
     * and otherwise the listed articles are fetched and mapped through InsertClonedArticle.
     */
    override fun apply(value: Any): Any {
        val json: JsonElement = value as JsonElement
        val jsonFeed: SimilarStoriesFeed = (target as SimilarStoriesFeed)

       return if (json.asJsonObject.has("Items")) {
            val asJsonObject = json.asJsonObject.get("Items")
            if (asJsonObject.isJsonArray) {
                val jsonArray = asJsonObject.asJsonArray
                if (jsonArray.size() == 0) {
                    jsonFeed.endReached = true
                    val list = ArrayList<Any>()
                    list.add(DividerItem())
                    CommentSingle.just(list)
                } else {
                    // firstPage must be read before offset moves; offset grows by the item count
                    // plus one, e.g. from 0 with 10 items to 11, so the next page is not first.
                    val firstPage = jsonFeed.offset == 0
                    jsonFeed.offset += jsonArray.size() + 1
                    MappedSingle(
                        jsonFeed.fetchArticlesByIds(
                            jsonArray,
                            jsonFeed.buildRequestParams()
                        ), InsertClonedArticle(jsonFeed,firstPage))
                }
            } else {
                CommentSingle.error(IOException("Something went wrong"))
        } } else {
            CommentSingle.error(IOException("Something went wrong"))
        }
    }

    /**
     * Runs the session controller's callback on the calling thread and returns null as the result.
     */
    override fun call(): Any? {
        (target as SessionController).callback.run()
        return null
    }

    /**
     * Kinds 4 to 11 each forward message and reply, together with the target, to a static method
     * on the target's API class; every other kind is handled as a PigeonApiWebView target.
     */
    override fun onMessage(message: Any?, reply: Reply): Unit {
        return when (kind) {
            4 -> GeneratedAndroidFirebaseFirestore.FirebaseFirestoreHostApi.l(
                target as GeneratedAndroidFirebaseFirestore.FirebaseFirestoreHostApi,
                message,
                reply
            )
            5 -> GeneratedAndroidFirebaseStorage.FirebaseStorageHostApi.s(
                target as GeneratedAndroidFirebaseStorage.FirebaseStorageHostApi,
                message,
                reply
            )
            6 -> Messages.InAppPurchaseApi.j(target as Messages.InAppPurchaseApi, message, reply)
            7 -> io.flutter.plugins.pathprovider.Messages.PathProviderApi.d(
                target as io.flutter.plugins.pathprovider.Messages.PathProviderApi,
                message,
                reply
            )
            8-> SharedPreferencesAsyncApi.Companion.b(target as SharedPreferencesAsyncApi, message, reply)
            9 -> PigeonApiCookieManager.Companion.b(target as PigeonApiCookieManager, message, reply)
            10->PigeonApiSslCertificate.Companion.a(target as PigeonApiSslCertificate, message, reply)
            11->PigeonApiWebSettings.Companion.k(target as PigeonApiWebSettings, message, reply)
            else -> PigeonApiWebView.Companion.r(target as PigeonApiWebView, message, reply)
        }
    }

    /** Kinds 13 and 16: the device authorization the target waited for is over. */
    override fun onDismissed() = onComplete()

    /**
     * Kind 13 finishes the web viewer; every other kind treats the target as an
     * AuthorizationFragment, hiding its progress dialog before finishing with result 0 and false.
     */
    override fun onComplete(): Unit {
        when (kind) {
            13 -> (target as WebViewerFragment).finish()
            else -> {
                (target as AuthorizationFragment).hideProgressDialog()
                (target as AuthorizationFragment).finishWithResult(0, false)
            }
        }
    }

    /**
     * Kind 0 passes the stored video size to the given player listener; every other kind reports
     * the PeriodInfo's playback state instead.
     */
    override fun invoke(value: Any): Unit {
        when (kind) {
            0 -> {
                val loader = value as Loader
                val videoSize = target as VideoDimensions
                loader.onVideoSizeChanged(videoSize)
                val width = videoSize.width
            }
            else -> (value as ApiCall.Listener).onPlaybackStateChanged((target as PeriodInfo).playbackState)
        }
    }
}
