/*
 * Adapts many callback and function interfaces onto one target object, with the integer kind
 * choosing what each method does with it. The largest path, accept with kind 3, renders one set of
 * PDF page tiles. It reuses a shared background bitmap, prefers a cached tile file on disk,
 * otherwise renders the page slice and may add a watermark, then crops the result into each
 * overlapping tile and publishes it if the request is still current. onAuthorizationResult drives
 * startup: it either switches to a different primary service and recreates the host, or builds a
 * list of completables (catalog, profile, account, media, home feed, catalog loader, optional
 * article, timer), chains them, and observes the chain on the main thread. onMessage forwards each
 * platform-channel message and its reply to a generated host handler chosen by kind.
 */
package unnamed

import accounts.TaskRunnable as MainCallback
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.net.Uri
import android.util.Pair
import androidx.media3.common.PlaybackException
import androidx.media3.exoplayer.ExoPlaybackException
import app.DraviNoApp
import app.auth2.DeviceAuthController
import app.cache.EventBus
import app.catalog2.CatalogCache as CatalogProvider
import io.reactivex.internal.functions.ObjectHelper as NullChecks
import collections.SingletonList
import com.applovin.impl.y4_2
import com.google.gson.JsonElement
import com.evsanor.dravino.android.NewspaperView
import com.evsanor.dravino.android.core.RouterFragment
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.core.mirovik.ui.HotSpotFloatingButton
import com.evsanor.dravino.android.newspaperview.BaseRenderView
import com.evsanor.dravino.android.oem.Main
import com.evsanor.dravino.android.view.CreatePageSetContextView
import com.evsanor.dravino.android.view.model.UserInfo
import completables.ActionCompletion
import completables.CallableCompletion
import completables.ConcatCompletion
import completables.ObservableSource
import completables.SafeCompletion
import completables.StreamCompletion
import completables.TimerCompletion
import ep.odyssey.PdfDocument
import events.CatalogLoadedEvent
import events.UserInfoUpdatedEvent
import exoplayback.LegacyPlayer
import exoplayback.PeriodInfo
import extractor.BinarySeeker
import extractor.StreamMetadata
import feeds.FeedCallable
import app.webviewer.BaseController as RoutedFragment
import functions.Mapper
import homefeed.HomeFeedObserver
import app.core.ActivityHost
import io.flutter.plugins.firebase.firestore.GeneratedAndroidFirebaseFirestore
import io.flutter.plugins.firebase.storage.GeneratedAndroidFirebaseStorage
import io.flutter.plugins.inapppurchase.Messages
import io.flutter.plugins.webviewflutter.AndroidWebkitLibraryPigeonInstanceManager
import io.flutter.plugins.webviewflutter.AndroidWebkitLibraryPigeonInstanceManagerApi
import io.flutter.plugins.webviewflutter.PigeonApiCustomViewCallback
import io.flutter.plugins.webviewflutter.PigeonApiSslCertificateDName
import io.flutter.plugins.webviewflutter.PigeonApiWebSettings
import io.flutter.plugins.webviewflutter.PigeonApiWebView
import java.io.File
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale
import java.util.Random
import java.util.concurrent.TimeUnit
import kotlin.math.ceil
import legacylisteners.LegacyListenerGroup
import app.issues.CatalogLoader
import loading.Loader
import logging.Logger
import mainthread.MainThreadSchedulers
import mapping.FunctionAdapter
import app.api.AccountApi
import app.api.MediaUrls
import mediautil.ListenerGroup
import mediautil.MathUtil
import messaging.MessageChannel
import messaging.Reply as MessageReply
import unnamed.WakelockPlusApi as SearchTextWatcher
import observables.FirstElementSingle
import y00.f_2 as ActionObserver
import org.prebid.mobile.rendering.utils.device.DeviceVolumeObserver
import playerimpl.PlayerCore
import app.article.popup.SmartPopupWindow
import app.startup2.ProfileRefresher
import io.reactivex.Single as CommentSingle
import io.reactivex.Completable as Completion
import io.reactivex.Scheduler as Observable
import functions.Combiner
import rxfunctions.Transformer
import rxfunctions.ValueConsumer
import schedulers.SchedulerPool
import app.webviewer.BaseController as ScreenFragment
import io.reactivex.internal.operators.single.SingleFromCallable as CallableSingle
import singles.FlatMapSingle
import menu.StorageItem
import units.EmptyList
import data.services.ServiceStore
import androidx.media3.common.FlagSet as EventFlags
import androidx.media3.common.Player as MediaPlayerApi

/**
 * target is cast to whatever type the chosen branch needs, so target and kind must be paired
 * correctly or the cast throws.
 */
class EventDispatcher(@JvmField val target: Any?, @JvmField val kind: Int) :
    MessageChannel.MessageHandler<Any?>,
    ListenerGroup.IterationFinishedEvent,
    Mapper,
    ValueConsumer,
    ListenerGroup.Event,
    BinarySeeker.TimestampConverter,
    StorageItem.FilterListener,
    Combiner,
    ActivityHost.Callback,
    DeviceVolumeObserver.DeviceVolumeListener,
    LegacyListenerGroup.Event,
    androidx.media3.exoplayer.source.l_2.a_2,
    Transformer,
    DeviceAuthController.AuthCallback {

    /**
     * The listener is ignored; the error becomes the target and kind 4 selects the onPlayerError
     * branch of invoke.
     */
    constructor(listener: Loader.Listener, error: ExoPlaybackException) : this(error, 4)

    override fun apply(o1: Any?, o2: Any?): Any? {
        val map = o1 as HashMap<*, *>
        val element = o2 as JsonElement
        CreatePageSetContextView.applyCollectionNames(target as CreatePageSetContextView, map, element)
        // Returns the same map instance it was given, after applyCollectionNames has added to it
        // from the JSON element.
        return map
    }

    override fun apply(p0: Any?): Any? {
        when(kind) {
            2 -> {
                return com.applovin.impl.sdk.ad.b_2.E(target as com.applovin.impl.sdk.ad.b_2, p0 as y4_2)
            }
            else -> {
                (p0 as JsonElement).let {
                    val userInfo =
                        UserInfo(null, null, it.asJsonObject)
                    val c1 = target as Service
                    // The new info is stored and assigned to the service before the event is
                    // posted, so listeners that read the service see the update.
                    ServiceStore.updateUserInfo(c1.id, userInfo.toJsonObject())
                    c1.userInfo = userInfo
                    EventBus.instance.post(UserInfoUpdatedEvent(c1))
                    return userInfo
                }
            }
        }
    }

    override fun timeToTarget(position: Long): Long {
        val c1 = target as StreamMetadata
        // Converts the position to a sample index and clamps it to the last sample; for example
        // sampleRate 44100 and position 2,000,000 give 88200, and a negative position gives 0.
        return MathUtil.clamp(
            c1.sampleRate * position / 1000000L,
            0,
            c1.totalSamples - 1
        )
    }

    override fun accept(p0: Any?) {
        when(kind) {
            3 -> {
                // target is the tile renderer that owns the request state; p0 is the requested set
                // of page tiles, and a null request is ignored.
                val c1 = target as BaseRenderView.PdfTileRenderer
                val w = p0 as BaseRenderView.PageTiles?
                if (w == null) {
                    return
                }

                // some view state is not valid
                if (!c1.isTaskCurrent(w, c1.emitter)) {
                    return
                }

                val provider = c1.renderView.controller
                // A page without an open document cannot be rendered, so the request stops here
                // before any state changes.
                if (provider == null || provider.openDocument(w.pageNumber, true) == null) {
                    return
                }

                // tiles already rendered or being rendered
                if (w == c1.currentTiles || w == c1.loadingTiles) {
                    return
                }
                val loading = c1.requestedTiles

                // some other loading already initiated
                if (w != loading) {
                    return
                }
                // Rendering runs at the lowest thread priority.
                Thread.currentThread().priority = 1
                // Marking the request as loading makes repeated requests for the same tiles return
                // at the check above; the mark is cleared at the end of this branch.
                c1.loadingTiles = w
                val pdfSize = c1.renderView.controller.openDocument(w.pageNumber, true)
                // The page size is scaled by zoom and later passed to cropTile; for example a
                // 600-wide page at zoom 2 gives 1200.
                val width = (pdfSize.getWidth(w.pageNumber) * w.zoom).toInt()
                val height = (pdfSize.getHeight(w.pageNumber) * w.zoom).toInt()
                val viewWidth = c1.renderView.width
                val viewHeight = c1.renderView.height
                var background: Bitmap? = null
                if (viewWidth > 0 && viewHeight > 0) {
                    // The view size is rounded up to a multiple of 256 with one extra 256 block; a
                    // 1000x700 view gives ceil(3.9)+1=5 → 1280 wide and ceil(2.7)+1=4 → 1024 high.
                    val requiredTileHeight = (ceil((viewHeight / 256f).toDouble()) + 1.0).toInt() * 256
                    val requiredTileWidth = (ceil((viewWidth / 256f).toDouble()) + 1.0).toInt() * 256
                    val current = c1.cachedBitmap
                    var available = true
                    // The shared tile bitmap is reallocated when missing, recycled, or when its
                    // width or height differs from the required size.
                    if (current == null || current.isRecycled || (current.width != requiredTileWidth) || current.height != requiredTileHeight) {
                        // A freshly created bitmap is filled white; if allocation fails, the error
                        // is logged and no background is used, so rendering is skipped but
                        // loadingTiles is still cleared below.
                        try {
                            c1.cachedBitmap =
                                Bitmap.createBitmap(requiredTileWidth, requiredTileHeight, Bitmap.Config.ARGB_8888)
                            val canvas = Canvas(c1.cachedBitmap)
                            canvas.drawColor(Color.WHITE)
                        } catch (t: OutOfMemoryError) {
                            Logger.log(t)
                            available = false
                        } catch (t: Exception) {
                            Logger.log(t)
                            available = false
                        }
                    }
                    if (available) {
                        background = c1.cachedBitmap
                    }
                }
                // With no background (zero view size or failed allocation) the whole render block
                // is skipped.
                background?.let { bgTile ->
                    run render@{
                        // tile loading completed
                        if (w != c1.requestedTiles) {
                            // The shared bitmap is recycled here, so the next request finds it
                            // recycled and allocates a new one.
                            bgTile.recycle()
                            return@render
                        }
                        var pdfTile = false
                        // Locking on the renderer lets only one render at a time use the document
                        // under this lock.
                        synchronized(c1) {
                            // the document could be released while a tile is being rendered
                            val doc: PdfDocument? = c1.renderView.controller.openDocument(w.pageNumber, true)
                            if (doc == null || doc.isReleased) {
                                return@render
                            }
                            val bitmap: Bitmap =
                                bgTile.copy(bgTile.config, true)
                            val c2 = Canvas(bitmap)
                            val bg = Canvas(bgTile)
                            bg.drawColor(Color.WHITE)
                            val tileRect: Rect = w.bounds
                            var calculationTimeExceeded = false
                            val tilePageFolder = File(
                                BaseRenderView.pdfCacheDirOf(
                                    c1.renderView
                                ), w.pageNumber.toString()
                            )
                            // The cache name comes from the zoom as a percentage and the bounds
                            // string; zoom 1.5 gives a name starting "tile-150-".
                            val pdfTileFile = File(
                                tilePageFolder,
                                String.format(
                                    Locale.US, "tile-%.0f-%s",
                                    100 * w.zoom,
                                    w.bounds
                                )
                            )
                            // Only a non-empty cached file is decoded, as RGB_565; a failed or
                            // null decode leaves pdfTile false, so the page is rendered instead.
                            if (pdfTileFile.exists() && pdfTileFile.length() > 0) {
                                try {
                                    val options = BitmapFactory.Options()
                                    options.inPreferredConfig = Bitmap.Config.RGB_565
                                    val pdfTileBm =
                                        BitmapFactory.decodeFile(pdfTileFile.absolutePath, options)
                                    if (pdfTileBm != null) {
                                        pdfTile = true
                                        bg.drawBitmap(pdfTileBm, 0f, 0f, null as Paint?)
                                    }
                                } catch (e: Throwable) {
                                    Logger.log(e)
                                }
                            }
                            val page = w.pageNumber
                            if (!pdfTile) {
                                // attempt to render pdf tile
                                try {
                                    val start: Long = System.currentTimeMillis()
                                    pdfTile =
                                        doc.renderPageSliceToBitmapWithBackground(
                                            bgTile,
                                            page,
                                            tileRect.left,
                                            tileRect.top,
                                            tileRect.width(),
                                            tileRect.height(),
                                            w.zoom,
                                            w.zoom,
                                            c1.renderView.backgroundColor
                                        )
                                    // A render taking more than 1000 ms marks the tile for saving
                                    // to the disk cache below.
                                    calculationTimeExceeded = System.currentTimeMillis() - start > 1000
                                    if (pdfTile) {
                                        if (DraviNoApp.getExistingInstance().appConfiguration.readingSettings.isAddWatermark) {
                                            val service =
                                                DraviNoApp.getExistingInstance().serviceManager.findByName(c1.renderView.currentPage.layout.issue?.serviceName)
                                            // If no service is found, service!! throws; the catch
                                            // below logs it and aborts the render.
                                            val finalString: String = c1.renderView.textIndex.buildUrl(service!!)
                                            // repeat the watermark every 512 px with a small random offset
                                            for (row in 0 until (bgTile.width / 512) + 1) {
                                                for (column in 0 until (bgTile.height / 512) + 1) {
                                                    // For row 0 the offset is nextInt(50), giving 0..49;
                                                    // later rows use nextInt(100)-50, giving -50..49, so
                                                    // row 2 lands between 974 and 1073.
                                                    val xPosition = row * 512 + (Random().nextInt((if (row == 0) 0 else 50) + 50) - if (row == 0) 0 else 50).toFloat()
                                                    val yPosition = column * 512 + c1.renderView.textPaint.textSize + (Random().nextInt((if (column == 0) 0 else 50) + 50) - if (column == 0) 0 else 50).toFloat()
                                                    c2.drawText(finalString,
                                                        xPosition,
                                                        yPosition,
                                                        c1.renderView.textPaint)
                                                }
                                            }
                                            // The text layer is drawn onto the tile through the
                                            // view's watermark paint.
                                            bg.drawBitmap(bitmap, 0f, 0f, c1.renderView.watermarkPaint)
                                        }
                                    }
                                } catch (e: Exception) {
                                    Logger.log(e)
                                    return@render
                                }
                                if (pdfTile) {
                                    // Only slow renders are written to the cache, and a failed
                                    // write is just logged; tiles read from a cache file never
                                    // reach this step.
                                    if (calculationTimeExceeded) {
                                        try {
                                            BaseRenderView.cacheRenderedPage(
                                                c1.renderView,
                                                bgTile,
                                                pdfTileFile
                                            )
                                        } catch (e: Throwable) {
                                            Logger.log(e)
                                        }
                                    }
                                }
                            }
                        }
                        // A failed decode and render leaves no tile; loadingTiles is still cleared
                        // below.
                        if (!pdfTile) {
                            return@render
                        }

                        // render tile bitmap into main canvas bitmap
                        var renderTiles = false
                        if (w.tiles.size > 0) {
                            // Only tiles whose bounds intersect the request bounds get a cropped
                            // bitmap, and renderTiles records whether any crop succeeded.
                            for (tile in w.tiles) {
                                // search for intersection between tile bounds and bitmap bounds
                                val tileBounds = tile.bounds
                                if (tileBounds != null && Rect.intersects(w.bounds, tileBounds)) {
                                    // calculate intersection bitmap
                                    tile.bitmap = BaseRenderView.PdfTileRenderer.cropTile(
                                        tile,
                                        bgTile,
                                        w.bounds,
                                        width,
                                        height
                                    )
                                    renderTiles = renderTiles or (tile.bitmap != null)
                                }
                            }
                        }
                        // The background is recycled once all crops are taken from it.
                        bgTile.recycle()
                        // The tiles are published only if something was cropped and this request
                        // is still the current task and still the requested one.
                        if (renderTiles && (c1.emitter != null) && c1.isTaskCurrent(
                                w,
                                c1.emitter
                            ) && w == c1.requestedTiles
                        ) {
                            c1.currentTiles = w
                        }
                    }
                }
                // This runs after every exit from the render block, because return@render leaves
                // only the run block.
                c1.loadingTiles = null
                c1.renderView.postInvalidate()
            }
            18 -> {
                val singleItem = p0 as Boolean

                val c1 = target as NewspaperView

                // The display box is refreshed only when the value is true and an issue is loaded.
                if (singleItem && c1.issue != null) {
                    val view = c1.renderView
                    if (view != null) {
                        view.displayBox.update()
                        view.postInvalidate()
                    }
                }
            }
            else -> {
                p0 as Boolean
                val c1 = target as HotSpotFloatingButton
                // The icon is updated from the controller's current hotspot status, regardless of
                // the boolean passed in.
                c1.updateHotSpotIcon(Pair(DraviNoApp.getExistingInstance().hotspotController.currentStatus, false))
            }
        }
    }

    override fun onIterationFinished(
        player: Any?,
        eventsBoxed: EventFlags
    ) {
        player as MediaPlayerApi.Listener
        target as PlayerCore
        // The raw flag set is wrapped as Events and reported against the wrapping player, not the
        // core itself.
        player.onEvents(target.wrappingPlayer, MediaPlayerApi.Events(eventsBoxed))
    }

    override fun onAuthorizationResult(
        service: Service,
        z: Boolean
    ) {
        target as Main

        val dialog = target.dialog
        // Any open dialog is dismissed before either startup path runs.
        dialog?.dismiss()
        val dm = target.serviceManager

        val primaryService: Service? = dm.primaryService()
        val generalInfo = target.remoteConfig
        val localServiceName = generalInfo.serviceName
        // A different primary service needs a restart under that service rather than continuing
        // this startup; once it is the service in use, the start goes on.
        if (primaryService != null && primaryService.name != localServiceName && dm.currentService !== primaryService) {
            target.serviceManager.switchTo(primaryService.name, false)
            if (!primaryService.isAuthorized()) {
                target.checkAuthorization()
            }
            // recreate follows the switch and any authorization check, so the new start sees the
            // switched service.
            target.recreate()
        } else {
            val sfs = CatalogProvider.getOrCreateCatalog(primaryService, false)
            val list = ArrayList<Completion>()
            val settings = target.userPreferences

            val darkSkinningMode: Boolean = settings.darkSkinningMode()
            val sdkPremium =
                target.appConfiguration.sdk.premium
            // && binds tighter than ||: catalog work runs when neither dark skinning nor premium
            // is on, or whenever skinning is enabled.
            if (!darkSkinningMode && !sdkPremium || target.appConfiguration.skinning.enabled) {
                // An updating catalog is not reloaded; startup waits for its first loaded
                // event instead.
                if (sfs != null && sfs.updating) {
                    // wait for the catalog to finish loading
                    val components =
                        EventBus.instance.observe(
                            CatalogLoadedEvent::class.java
                        )
                    // Takes the first CatalogLoadedEvent from the bus as the step that completes
                    // this wait.
                    val firstEvent = FirstElementSingle(components, null)
                    list.add(SafeCompletion(ObservableSource(firstEvent)))
                } else {
                    target.loadCatalog()
                }
            }
            if (primaryService != null) {
                // The profile refresh and the account load are added only for a service with id 0
                // or no profile; the refresh is subscribed on the io scheduler.
                if (primaryService.id == 0L || primaryService.userInfo?.profile == null) {
                    val subscription =
                        ActionCompletion(
                            ProfileRefresher(
                                target,
                                primaryService
                            )
                        ).subscribeOn(SchedulerPool.io)
                    list.add(SafeCompletion(subscription))

                    val accountObservable =
                        AccountApi.loadAccount(primaryService).toStream()
                    list.add(SafeCompletion(StreamCompletion(accountObservable)))
                }
            }
            // The media load is added even when primaryService is null.
            val bookShelfObservable = MediaUrls.load(primaryService).toStream()
            list.add(SafeCompletion(StreamCompletion(bookShelfObservable)))
            val homeFeedLoader = DraviNoApp.getExistingInstance().homeFeedLoader
            val feed: CommentSingle<*>
            // The feed step is an empty list when the feed is disabled, an error when no primary
            // service exists, and otherwise the feed callable flat-mapped through HomeFeedObserver
            // on the io scheduler.
            if (!homeFeedLoader.config.homeFeed.enabled) {
                feed = CommentSingle.just(EmptyList.instance)
            } else {
                val feedService = homeFeedLoader.serviceManager.primaryService()
                if (feedService == null) {
                    feed = CommentSingle.error<Any>(RuntimeException("No primary service"))
                } else {
                    val source = CallableSingle(FeedCallable(1, feedService, homeFeedLoader))
                    val mapper = FunctionAdapter(18, HomeFeedObserver(homeFeedLoader, 7))
                    val flatMapped: CommentSingle<*> = FlatMapSingle<Any?, Any?>(source, mapper)
                    val io: Observable = SchedulerPool.io
                    feed = flatMapped.subscribeOn(io).observeOn(io)
                }
            }
            // Each step except the article fetch and the timer is wrapped in SafeCompletion before
            // it joins the list.
            list.add(SafeCompletion(ObservableSource(feed)))
            val cl = CatalogLoader(
                target,
                2
            )
            list.add(SafeCompletion(CallableCompletion(cl)))
            val intent = target.intent
            // The intent is read again after handleDeepLink, because that call may have cleared
            // it.
            target.handleDeepLink(intent)
            // handleDeepLink clears the intent once it took an article link.
            val uri: Uri? = target.intent?.data
            uri?.let { link ->
                link.getQueryParameter("article_id")?.let { articleId ->
                    val itemUrlReadyObservable = target.fetchArticle(articleId)
                    list.add(itemUrlReadyObservable)
                    // The article fetch joins the list unwrapped, and clearing the intent means a
                    // later read of target.intent finds no article link.
                    target.intent = null
                }
            }
            val timeoutSeconds: Long = target.oemParams.startupTimeout
            val unit = TimeUnit.SECONDS
            val scheduler: Observable = SchedulerPool.computation
            NullChecks.requireNonNull(unit, "unit is null")
            NullChecks.requireNonNull(scheduler, "scheduler is null")
            // A timer of startupTimeout seconds on the computation scheduler is appended as the
            // last entry.
            list.add(TimerCompletion(timeoutSeconds, unit, scheduler))
            val disposables = target.disposables
            // The whole list is chained by ConcatCompletion, and its result is observed on the
            // main thread.
            val observed = ConcatCompletion(list).observeOn(MainThreadSchedulers.mainThread())
            val completion: Completion = SafeCompletion(observed)
            val observer = ActionObserver(MainCallback(target, 2))
            completion.subscribe(observer)
            // The observer calls back through MainCallback(target, 2) and is tracked in
            // target.disposables.
            disposables.add(observer)
        }
    }

    override fun onMessage(p0: Any?, p1: MessageReply) {
        when(kind) {
            0 -> {
                val self = target as SearchTextWatcher
                val list: List<*> = try {
                    SingletonList.of(self.isEnabled())
                } catch (t: Throwable) {
                    // If isEnabled throws, describeThrowable builds the reply list from the error
                    // instead, so a reply is sent either way.
                    describeThrowable(t)
                }
                p1.reply(list)
            }
            8 -> {
                // Kinds 8 to 16 each forward the message and its reply to a static handler of one
                // generated host API, and every other kind goes to the web view API.
                GeneratedAndroidFirebaseFirestore.FirebaseFirestoreHostApi.n(
                    target as GeneratedAndroidFirebaseFirestore.FirebaseFirestoreHostApi,
                    p0,
                    p1
                )
            }
            9 -> {
                GeneratedAndroidFirebaseStorage.FirebaseStorageHostApi.g(
                    target as GeneratedAndroidFirebaseStorage.FirebaseStorageHostApi,
                    p0,
                    p1
                )
            }
            10 -> {
                Messages.InAppPurchaseApi.m(target as Messages.InAppPurchaseApi, p0, p1)
            }
            11 -> {
                io.flutter.plugins.pathprovider.Messages.PathProviderApi.a(
                    target as io.flutter.plugins.pathprovider.Messages.PathProviderApi,
                    p0,
                    p1
                )
            }
            12 -> {
                io.flutter.plugins.urllauncher.Messages.UrlLauncherApi.e(
                    target as io.flutter.plugins.urllauncher.Messages.UrlLauncherApi,
                    p0,
                    p1
                )
            }
            13 -> {
                AndroidWebkitLibraryPigeonInstanceManagerApi.Companion.b(
                    target as AndroidWebkitLibraryPigeonInstanceManager,
                    p0,
                    p1
                )
            }
            14 -> {
                PigeonApiCustomViewCallback.Companion.a(
                    target as PigeonApiCustomViewCallback,
                    p0,
                    p1
                )
            }
            15 -> {
                PigeonApiSslCertificateDName.Companion.a(
                    target as PigeonApiSslCertificateDName,
                    p0,
                    p1
                )
            }
            16 -> {
                PigeonApiWebSettings.Companion.o(target as PigeonApiWebSettings, p0, p1)
            }
            else -> {
                PigeonApiWebView.Companion.a(target as PigeonApiWebView, p0, p1)
            }
        }
    }

    override fun onCancelled() {
        val pt: RoutedFragment = target as ScreenFragment

        // A fragment with no router is left as it is.
        val routerFragment: RouterFragment = pt.routerFragment ?: return
        routerFragment.removeFragment(pt)
    }

    override fun invoke(p0: Any?) {
        when(kind) {
            4 -> {
                val error = target as PlaybackException
                val listener2 = p0 as Loader
                // The stored error is delivered to the listener passed in.
                listener2.onPlayerError(error)
            }
            else -> {
                val listener = p0 as LegacyPlayer.Listener
                val event = target as PeriodInfo
                // Reports the suppression reason held by the stored period info.
                listener.onPlaybackSuppressionReasonChanged(event.playbackSuppressionReason)
            }
        }
    }

    override fun onSelected(i1: Int) {
        val smartPopup = target as SmartPopupWindow
        smartPopup.dismiss()
        // The popup is dismissed before settings open.
        smartPopup.featureFlags.openSettings()
    }
}
