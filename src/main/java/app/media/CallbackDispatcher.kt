/*
 * Routes many unrelated callback interfaces through one class: each instance holds a target object
 * and an integer kind, and every interface method casts the target, and often its argument, to the
 * type that kind expects before forwarding or acting. Methods with a when on kind pick a branch
 * per kind, and the else branch catches every value not listed. Methods without a when ignore kind
 * and assume the one target type they cast to. The three-argument constructor adds extra for kinds
 * that need a second object, and the stats constructor fixes kind to 4. A wrong pairing of kind
 * and target is not caught at construction and throws ClassCastException only when the callback
 * runs.
 */
package app.media

import accountevents.UserInfoChanged
import accounts.UserProfiles
import analytics.AnalyticsCallback
import android.app.NotificationManager
import android.os.Handler
import android.util.Log
import android.util.Pair
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import app.layout4.Article
import articles.ArticleReference
import app.player2.PlayerControl as AudioPlayer
import app.player2.ArticlePlayer as StreamAudioPlayer
import app.player2.SpeechPlayer as SystemAudioPlayer
import catalog.ColorMastheadListener
import catalog.MastheadImages
import catalog.WhiteMastheadListener
import ch.laregione.app.R
import clicks.ClickDispatcher
import colorspace.DoubleOperator
import colorspace.TransferCurve
import com.applovin.impl.sdk.ad.b_2
import com.applovin.impl.y4_2
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.common.collect.ImmutableList
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.core.catalog.MastheadInfo
import com.evsanor.dravino.android.core.downloading.DownloadService
import com.evsanor.dravino.android.core.mirovik.ui.HotSpotFloatingButton
import com.evsanor.dravino.android.deeplinking.DeepLinkItem
import com.evsanor.dravino.android.newspaperview.BaseRenderView
import com.evsanor.dravino.android.oem.Main
import com.evsanor.dravino.android.reading.nativeflow.comments.BaseCommentsThreadView
import com.evsanor.dravino.android.reading.nativeflow.comments.RawCommentsThreadView
import com.evsanor.dravino.android.view.CreatePageSetContextView
import com.evsanor.dravino.android.view.model.UserInfo
import app.bookmarks.collections.CommentThreadAdapter
import coreservices.ServiceCoordinator
import coreservices.ServiceResult
import crashlogs.CrashLog
import crashreports.SendResult
import common.DialogHelper
import events.DownloadEvent
import app.download3.getIssueDateString
import downloads.DownloadNotifications
import downloads.DownloadRequest
import app.cache.EventBus as EventHub
import app.feed.items.ArticleFeedItem
import app.feed.items.FeedItem
import io.flutter.plugins.firebase.firestore.GeneratedAndroidFirebaseFirestore
import io.flutter.plugins.firebase.storage.GeneratedAndroidFirebaseStorage
import io.flutter.plugins.inapppurchase.Messages
import io.flutter.plugins.webviewflutter.PigeonApiSslCertificateDName
import io.flutter.plugins.webviewflutter.PigeonApiWebChromeClient
import io.flutter.plugins.webviewflutter.PigeonApiWebView
import java.util.Locale
import lambdas.BiCallable
import listeners.Action
import logging.Logger as ErrorLog
import mediacommon.TrackSet
import messaging.MessageChannel
import messaging.Reply
import observers.Notifier
import app.article4.ArticleParser
import playback.PlaybackLoop
import androidx.media3.exoplayer.analytics.PlaybackStats
import app.events.ArticleChangedEvent as PlayerEvent
import playerevents.PlayerEventType
import androidx.media3.common.Player as PlayerApi
import playerimpl.PlayerCore
import playerimpl.PlayerState
import playerutil.ListenerGroup
import presenters.ServicePresenter
import a10.b_2.b_3 as TileEmitter
import rxcore.Sink
import rxcore.StreamSource
import rxfunctions.BiMapper
import rxfunctions.Mapper
import rxfunctions.Receiver
import rxfunctions.TriMapper
import rxstreams.CreateStream
import app.DraviNoApp
import trackselection.TrackChooser
import app.feed.FeedViewHolderFactory as Dimensions
import app.media.RadioSessionConnector as PlaybackController
import app.social.IssueFilter
import app.ui3.PageSelection

/**
 * Shared implementation of several callback interfaces; [kind] selects which branch a call runs.
 */
class CallbackDispatcher(target: Any?, kind: Int) :
    Mapper, PlaybackLoop.UpdateListener, Action, Sink, ListenerGroup.Event<Any?>, Receiver, DoubleOperator,
    MessageChannel.Handler, StreamSource, BiMapper, DialogHelper.CloseListener, Notifier.Listener,
    Continuation<Any?, Any?>, TrackChooser.Candidate.Factory, TriMapper, ServiceCoordinator.Callback {

    /**
     * Selects the branch in onMessage, accept, apply(o) and invoke; every other method ignores it.
     */
    @JvmField
    val kind: Int = kind

    /**
     * Object each callback acts on; its required type depends on the method called and on kind,
     * and it is cast with as, so a mismatched type throws.
     */
    @JvmField
    val target: Any? = target

    /**
     * Builds a kind-4 instance whose target is the stats, so invoke passes those stats to each
     * AnalyticsCallback it is given.
     */
    constructor(eventInfo: AnalyticsCallback.EventInfo?, stats: PlaybackStats?) : this(stats, 4)

    /** What a kind needs besides its target (kind 2: the page selection a loaded page set joins). */
    @JvmField
    var extra: Any? = null

    /**
     * For kinds that carry something besides the target: kind 2 takes the page picker's selection
     * of a CreatePageSetContextView.
     */
    constructor(kind: Int, target: Any?, extra: Any?) : this(target, kind) {
        // Set after the primary constructor has run; the two-argument constructor leaves extra
        // null.
        this.extra = extra
    }

    /**
     * Builds one audio candidate per track group, pairing group i with formatSupport[i] and the
     * target's settings. formatSupport needs at least trackSet.length entries, or indexing throws.
     * An empty track set gives an empty list.
     */
    override fun create(rendererIndex: Int, trackSet: TrackSet, formatSupport: IntArray): ImmutableList<TrackChooser.AudioCandidate> {
        val a_ = ImmutableList.builder<TrackChooser.AudioCandidate>()
        var groupIndex = 0
        while (groupIndex < trackSet.length) {
            val support = formatSupport[groupIndex]
            a_.add(TrackChooser.AudioCandidate(rendererIndex, trackSet, groupIndex, target as TrackChooser.Settings, support))
            groupIndex++
        }
        return a_.build()
    }

    /**
     * Forwards a platform-channel message to the static handler of the host API that the target
     * implements, chosen by kind 8 to 14; any other kind is treated as the web-view API. reply is
     * passed on unchanged for that handler to answer.
     */
    override fun onMessage(message: Any?, reply: Reply) {
        when (kind) {
            8 -> GeneratedAndroidFirebaseFirestore.FirebaseFirestoreHostApi.h(
                target as GeneratedAndroidFirebaseFirestore.FirebaseFirestoreHostApi, message, reply)
            9 -> GeneratedAndroidFirebaseStorage.FirebaseStorageHostApi.f(
                target as GeneratedAndroidFirebaseStorage.FirebaseStorageHostApi, message, reply)
            10 -> Messages.InAppPurchaseApi.f(target as Messages.InAppPurchaseApi, message, reply)
            11 -> io.flutter.plugins.pathprovider.Messages.PathProviderApi.e(
                target as io.flutter.plugins.pathprovider.Messages.PathProviderApi, message, reply)
            12 -> io.flutter.plugins.urllauncher.Messages.UrlLauncherApi.d(
                target as io.flutter.plugins.urllauncher.Messages.UrlLauncherApi, message, reply)
            13 -> PigeonApiSslCertificateDName.b(target as PigeonApiSslCertificateDName, message, reply)
            14 -> PigeonApiWebChromeClient.e(target as PigeonApiWebChromeClient, message, reply)
            else -> PigeonApiWebView.n(target as PigeonApiWebView, message, reply)
        }
    }

    /**
     * Emits up to ten comment holders of view type 0, each paired with its index, and stops early
     * once the subscriber disposes. With more than ten comments, a type-2 holder follows at index
     * 10 with its show-more button wired to the thread view. For example, 12 comments give indices
     * 0 to 9 plus the show-more holder at 10, and 3 comments give 0 to 2. CallbackRouter kind 16
     * binds and attaches what is emitted here.
     */
    override fun subscribe(emitter: CreateStream.Emitter) {
        val rawCommentsThreadView = target as RawCommentsThreadView
        val coerceAtMost = minOf(10, rawCommentsThreadView.thread.comments.size)
        val container: LinearLayout = rawCommentsThreadView.container
        if (coerceAtMost != 0) {
            var child = 0
            while (child < coerceAtMost) {
                emitter.onNext(Pair(Integer.valueOf(child), rawCommentsThreadView.adapter.onCreateViewHolder(
                    rawCommentsThreadView.container, 0) as CommentThreadAdapter.CommentViewHolder))
                if (emitter.isDisposed()) {
                    break
                }
                child++
            }
            if (rawCommentsThreadView.thread.comments.size > 10) {
                val onCreateViewHolder =
                    rawCommentsThreadView.adapter.onCreateViewHolder(container, 2) as CommentThreadAdapter.BaseCommentViewHolder
                onCreateViewHolder.itemView.findViewById<View>(R.id.show_more_comments)
                    .setOnClickListener(ClickDispatcher(rawCommentsThreadView, 6))
                emitter.onNext(Pair(Integer.valueOf(10), onCreateViewHolder))
            }
            return
        }
        // An empty thread emits a single type-3 holder at index 0 instead.
        val emptyHolder = rawCommentsThreadView.adapter.onCreateViewHolder(container, 3) as CommentThreadAdapter.BaseCommentViewHolder
        emitter.onNext(Pair(Integer.valueOf(0), emptyHolder))
    }

    override fun accept(o: Any?) {
        when (kind) {
            0 -> {
                val event = o as PlayerEvent
                val controller = target as PlaybackController
                // An event whose reason is NONE is ignored entirely. For a non-local source, a
                // streaming player is released before its replacement is assigned. A local source,
                // or a player of another type, keeps the current player.
                if (event.reason != PlayerEventType.NONE) {
                    val session = controller.mediaSource
                    if (session != null && !session.isLocal()) {
                        val player = controller.player
                        if (player is StreamAudioPlayer) {
                            player.release()
                            // Replace the streaming player with a handler-driven one
                            val newPlayer: AudioPlayer = SystemAudioPlayer(Handler(controller.PlayerMessageHandler()))
                            controller.player = newPlayer
                            val sourceUrl = controller.mediaSource?.getSourceUrl()
                            // A null source URL is passed on as an empty string.
                            newPlayer.setDataSource(controller.context, sourceUrl ?: "", false)
                        }
                    }
                    // Runs for every event that has a reason, whether or not the player was
                    // replaced.
                    controller.prepare(event.article)
                }
            }
            2 -> {
                // A page set loaded for the page picker: its pages join the starting selection,
                // which the picker then shows.
                val view = target as CreatePageSetContextView
                val selection = extra as PageSelection
                val pageSet = o as IssueFilter
                // A null id list leaves the selection unchanged, and each id is cast to Int. The
                // selection is still assigned to the pages view when nothing was added.
                pageSet.selectedIds?.let { ids -> for (id in ids) selection.add(id as Int) }
                view.pagesView.selectedPages = selection
            }
            6 -> {
                // Wraps the view's current page set in a new list on its own and shows it; the
                // emitted value o is not read.
                val view = target as CreatePageSetContextView
                val pageSets = CreatePageSetContextView.PageSetList()
                pageSets.add(view.pageSet)
                view.showPageSets(pageSets)
            }
            16 -> {
                // Closes the progress dialog before reporting, then shows the error message in a
                // long toast. Only the exact message for the per-issue bookmark limit is swapped
                // for a localized string, and any other message is shown as received.
                val e = o as Throwable
                (target as BaseCommentsThreadView).dismissProgressDialog()
                var message = e.message
                if (message == "BookmarkLimitPerIssueExceeded") {
                    message = DraviNoApp.getInstance().appContext.resources
                        .getString(R.string.error_bookmark_limit_per_issue_exceeded)
                }
                Toast.makeText(DraviNoApp.getInstance().appContext.applicationContext, message, Toast.LENGTH_LONG).show()
            }
            19 -> (target as HotSpotFloatingButton).updateHotSpotIcon(o as Pair<mirovik.MirovikInfo, Boolean>)
            // Starts the white and colour masthead downloads, each from a single URL built from 24
            // dp in pixels and the image id. compareAndSet(null, ...) enqueues a request only
            // while no earlier request of that colour is stored, so a repeated callback does not
            // queue a second download. CallbackRouter kind 19 clears the white slot back to null.
            22 -> {
                val info = o as MastheadInfo
                val images = target as MastheadImages
                val whiteUrls = ArrayList<String>()
                whiteUrls.add(MastheadInfo.Loader.create(Dimensions.dpToPx(24), info.whiteImageId).e() as String)
                val whiteRequest = DownloadRequest(10, whiteUrls, images.source.whiteImagePath(), images.source)
                whiteRequest.listener.set(WhiteMastheadListener(images))
                val downloader = images.downloader
                if (images.whiteRequest.compareAndSet(null, whiteRequest)) {
                    downloader.enqueue(whiteRequest)
                }
                val colorUrls = ArrayList<String>()
                colorUrls.add(MastheadInfo.Loader.create(Dimensions.dpToPx(24), info.colorImageId).e() as String)
                val colorRequest = DownloadRequest(10, colorUrls, images.source.colorImagePath(), images.source)
                colorRequest.listener.set(ColorMastheadListener(images))
                if (images.colorRequest.compareAndSet(null, colorRequest)) {
                    downloader.enqueue(colorRequest)
                }
            }
            25 -> {
                // Stores the service on the presenter in every case, but signals readiness only
                // when the service is authorized.
                val service = o as Service
                val mPresenter = target as ServicePresenter
                mPresenter.service = service
                if (service.isAuthorized()) {
                    mPresenter.onServiceReady(service, true)
                }
            }
            else -> {
                // Posts an issue-available notification unless download notifications are switched
                // off in the app configuration. The notification carries a library deep link for
                // the issue's cid, the issue title in its text, and the issue date formatted with
                // the app's date format and the default locale.
                val event = o as DownloadEvent
                val service = target as DownloadService
                val baseContext = service.baseContext
                val issue = event.page
                if (!DraviNoApp.getInstance().appConfiguration.downloading.notificationsOff) {
                    val notificationHelper = DraviNoApp.getInstance().notificationsManager
                    val appContext = DraviNoApp.getInstance().appContext
                    val library = DeepLinkItem.MyLibrary(issue.cid)
                    val string = baseContext.getString(R.string.auto_download_issue_available, issue.title)
                    val dateFormat = baseContext.getString(R.string.date_format_1)
                    val locale = Locale.getDefault()
                    val dateText = issue.issueDate.getIssueDateString(dateFormat, locale)
                    val builder = notificationHelper.createNotification(appContext, library, string, dateText,
                        "com.evsanor.dravino.android.channel_download")
                    // Auto-cancel removes the notification when it is tapped. It is posted with
                    // the hash of the issue key as its id, so a second notice for the same issue
                    // replaces the first instead of adding another.
                    builder.setAutoCancel(true)
                    builder.setStyle(DownloadNotifications.create(1))
                    (baseContext.getSystemService("notification") as NotificationManager)
                        .notify(issue.issueKey.hashCode(), builder.build())
                }
            }
        }
    }

    /**
     * Hands the tile emitter to the PDF tile renderer that is the target; kind is ignored.
     */
    override fun a(tile: TileEmitter) {
        val c2 = target as BaseRenderView.PdfTileRenderer
        c2.emitter = tile
    }

    /**
     * Calls the target two-argument callable and casts its result to ServiceResult, so any other
     * result type throws here rather than later.
     */
    override fun apply(o: Any?, o2: Any?): Any? {
        val p0 = target as BiCallable
        return p0.invoke(o, o2) as ServiceResult
    }

    override fun apply(o: Any?): Any? {
        when (kind) {
            // Kind 2 hands the argument to a static method of the target's class and returns
            // whatever that method returns.
            2 -> return b_2.y(target as b_2, o as y4_2)
            else -> {
                // Attaches related articles to a list of feed items. Each JSON object in the
                // target array is parsed into an article keyed by its Id. Each article item whose
                // related list already exists then receives the parsed articles that its
                // references name. An empty array returns the list untouched; otherwise every
                // article feed item, with or without related articles, gets a new config.
                val list = o as List<*>
                val jsonArray = target as JsonArray
                if (jsonArray.size() > 0) {
                    val hashMap = HashMap<String, Article>(jsonArray.size())
                    for (next in jsonArray) {
                        try {
                            // A repeated Id keeps the article parsed last, since put replaces the
                            // earlier value. An object that fails to parse is reported and
                            // skipped, so the other entries are still used.
                            hashMap.put(next.asJsonObject.get("Id").asString, ArticleParser.parseArticle(next.asJsonObject))
                        } catch (e: Exception) {
                            ErrorLog.report(e)
                        }
                    }
                    for (feedItem in list as List<FeedItem>) {
                        if (feedItem is ArticleFeedItem) {
                            val article = feedItem.article
                            // The related list is checked for null, while the references are read
                            // from relatedReferences, which must be an ArrayList.
                            if (article.relatedArticles != null) {
                                for (reference in article.relatedReferences as ArrayList<ArticleReference>) {
                                    if (hashMap.containsKey(reference.articleId)) {
                                        val related = hashMap[reference.articleId]
                                        if (related != null) {
                                            // One parsed article object is shared by every item
                                            // that references it, so when several references set a
                                            // relation on it, the last one set stands for all of
                                            // them.
                                            related.setRelation(reference.relation)
                                            feedItem.article.relatedArticles.add(related)
                                        }
                                    }
                                }
                            }
                            feedItem.config = ArticleFeedItem.Config(false, false, false, false, true, true, true)
                        }
                    }
                }
                return list
            }
        }
    }

    /**
     * Builds user info from the three JSON objects in order, caches its profile under the
     * service's profile key, and stores the info on the service before publishing the change
     * event. This order means listeners of the event read the new info from the service.
     */
    override fun combine(o: Any?, o1: Any?, o2: Any?): Any? {
        val info = UserInfo((o as JsonElement).asJsonObject, (o1 as JsonElement).asJsonObject,
            (o2 as JsonElement).asJsonObject)
        val service = target as Service
        UserProfiles.store(service.profileKey, info.getProfile())
        service.userInfo = info
        EventHub.shared.publish(UserInfoChanged(service))
        return info
    }

    /**
     * Calls finish on the target when the dialog closes.
     */
    override fun onClose() {
        (target as Main).finish()
    }

    /**
     * Kind 4 passes the stored stats to the given analytics callback; any other kind tells a
     * player listener whether the target player state counts as playing.
     */
    override fun invoke(o: Any?) {
        when (kind) {
            4 -> (o as AnalyticsCallback).onStats(target as PlaybackStats)
            else -> (o as PlayerApi.Listener).onIsPlayingChanged(PlayerCore.isPlaying(target as PlayerState))
        }
    }

    /**
     * Inverts a piecewise transfer curve. Inputs at or above threshold × linearSlope take the
     * power branch, (d^(1/gamma) − offset) / scale, and smaller inputs are divided by linearSlope.
     * For example, with threshold 0.1 and linearSlope 4 the split is 0.4, so d = 0.2 takes the
     * linear branch and gives 0.05.
     */
    override fun transform(d: Double): Double {
        val curve = target as TransferCurve
        val scale = curve.scale
        val threshold = curve.threshold
        val linearSlope = curve.linearSlope
        return if (d >= threshold * linearSlope) {
            (Math.pow(d, 1.0 / curve.gamma) - curve.offset) / scale
        } else {
            d / linearSlope
        }
    }

    /**
     * Returns whether the report task succeeded. On success it logs the session id and deletes the
     * report's local file, and a failed delete only logs a warning. A failed task logs the task's
     * exception and leaves the file in place.
     */
    override fun then(task: Task<Any?>): Any? {
        if (task.isSuccessful) {
            val result = task.result as SendResult
            val logger = CrashLog.DEFAULT
            logger.debug("Crashlytics report successfully enqueued to DataTransport: " + result.getSessionId())
            val file = result.getReportFile()
            if (file.delete()) {
                logger.debug("Deleted report file: ${file.path}")
            } else {
                logger.warn("Crashlytics could not delete report file: ${file.path}", null)
            }
        } else {
            Log.w("FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport", task.exception)
        }
        return task.isSuccessful
    }
}
