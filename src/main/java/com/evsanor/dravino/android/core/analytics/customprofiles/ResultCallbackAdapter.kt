/*
 * Implements several unrelated callback interfaces in one class. Each callback casts target and
 * extra to the objects it needs, and accept and onSelected also switch on kind, so an instance
 * only works through the interface and kind it was built for. Any other use fails with a
 * ClassCastException. Download progress flows from an issue to the service's notifications, the
 * library catalog and each client Messenger in the service's list. Radio playback and article
 * changes become view-model events. The other callbacks combine trial-offer sources, pick
 * viewport-fitting video formats, position thumbnail logos, handle menu selections and remap the
 * fields of a Firestore task result through an alias map.
 */
package com.evsanor.dravino.android.core.analytics.customprofiles

import android.content.Context
import android.graphics.Point
import android.os.Message
import android.os.Messenger
import android.os.RemoteException
import android.util.Log
import android.view.View
import android.view.ViewGroup

import adapters.FunctionAdapter

import app.DraviNoApp

import app.layout4.Article

import app.cache.EventBus

import ch.laregione.app.R

import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.FirebaseFirestoreException
import com.evsanor.dravino.android.NewspaperView
import com.evsanor.dravino.android.banners.model.TrialEligibilityResponse
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.core.downloading.DownloadService
import com.evsanor.dravino.android.ui.ThumbnailAdapter
import com.evsanor.dravino.android.view.LogoLoaderLayout
import com.evsanor.dravino.android.view.OrderImageView

import com.google.common.base.Preconditions

import menu.StorageItem

import app.feed.FeedViewHolderFactory as Dimensions

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import app.download.Issue
import app.download.MyLibraryCatalog

import app.download3.DownloadNotifier as DownloadNotifications

import app.store.UserProfileRepository as OffersRepository

import playback.PlaybackInfo

import app.article.popup.SmartPopupWindow

import programs.RadioProgram
import programs.RadioStation

import radio.RadioPlayerEvent
import radio.RadioViewModel
import app.player.RadioViewState

import app.ui3.MenuPopup as ReadingMode

import app.config.UserPreferences as ReadingSettings

import app.watch.d0_2
import app.watch.x_2

import stations.StationProvider

import app.api.SubscriptionStatus

import thumbnails.ThumbnailViewHolder

import app.dialog.TrialPresenter as TrialOfferController

import v4.s_2

/**
 * Shared callback implementation; [kind] selects which behaviour runs for [target] and [extra].
 */
class ResultCallbackAdapter(@JvmField val kind: Int, @JvmField val target: Any?, @JvmField val extra: Any?) :
    u00.e_2<Any?>, StorageItem.FilterListener, u00.i_2<Any?, Any?>,
    OrderImageView.OnImageChangeListener, Continuation<Any?, Any?>, u5.e_2.h.a_2<u5.e_2.i_2>,
    Issue.ProgressListener {

    /**
     * Runs for each progress report while target is the DownloadService and extra the Issue;
     * notifications are refreshed first, then the library catalog is updated, then clients are
     * messaged.
     */
    override fun onProgress(progress: Int) {
        val service = target as DownloadService
        val issue = extra as Issue
        Log.v("DownloadService", "progress : $progress")
        service.notifier.updateDownloadNotification(service.baseContext)
        // The notification for this particular issue is shown again only while that bit is set in
        // the issue's flags, whereas the general download notification above is refreshed on every
        // call.
        if ((issue.flags.get() and 4) != 0) {
            val notifications: app.download3.DownloadNotifier = service.notifier
            val baseContext: Context = service.baseContext
            app.download3.DownloadNotifier.showDownloadNotification(baseContext, issue)
        }
        // Issues with the download flag post a catalog ChangeEvent and are handed to the app's
        // library catalog; others only update notifications and clients.
        if (issue.hasDownloadFlag()) {
            EventBus.instance.post(MyLibraryCatalog.ChangeEvent())
            DraviNoApp.getInstance().myLibraryCatalog.onItemDownloaded(issue)
        }
        // Holding the list's monitor keeps the index walk and its removals consistent with any
        // other code that synchronizes on the same list.
        synchronized(service.clients) {
            var i = 0
            // The index only advances after a successful send; a client whose Messenger throws
            // RemoteException is removed at i, so the next client slides into i and is tried
            // without being skipped. Example: with clients [A, B, C] where B fails, A is sent at
            // 0, B is removed, and C moves to 1 and is sent next.
            while (i < service.clients.size) {
                val messenger: Messenger = service.clients[i]
                try {
                    // Message.obtain with a null handler carries the what code, the issue key as
                    // arg1 and the progress value as arg2.
                    messenger.send(Message.obtain(null, 5, issue.issueKey.toInt(), progress))
                    i++
                } catch (e: RemoteException) {
                    t80.a_2.a(e)
                    service.clients.removeAt(i)
                }
            }
        }
    }

    /**
     * The value's type depends on kind: a list for 0, an ArticleChangedEvent for 1 and a
     * PlaybackInfo for every other kind; a mismatching value throws ClassCastException at the
     * first cast.
     */
    override fun accept(value: Any?) {
        when (kind) {
            0 -> {
                // The list is stored in the profile manager's issueListStore under the key in
                // extra, which may be null.
                val list = value as List<*>
                (target as ProfileManager).issueListStore.put(list, extra as String?)
            }
            1 -> {
                // The radio went on to another article (DataProviderHandler): the screen shows the
                // article, its section when the section changes, and the article's place in the list.
                val event = value as app.events.ArticleChangedEvent
                val viewModel = target as app.player.RadioViewModel
                val presenter = extra as app.playlist.BaseThumbnailPresenter
                val article = event.article
                val previous = viewModel.currentArticle
                viewModel.currentArticle = article
                viewModel.postState(app.player.PlayerEvent.ArticleChanged(event))
                // A null section list is treated as empty, so both section lookups yield null and
                // no position label is posted.
                val sections = presenter.sections ?: emptyList()
                val section = sections.firstOrNull { it.pages.contains(article) }
                // The previous article's section is looked up in the current sections, and the two
                // sections are compared by identity, not equals.
                val previousSection = previous?.let { item -> sections.firstOrNull { it.pages.contains(item) } }
                // SectionChanged goes out for the first article (no previous one) and whenever the
                // section object differs; its section is null when the article belongs to none.
                if (previous == null || section !== previousSection) {
                    viewModel.postEvent(RadioViewState.SectionChanged(section))
                }
                // The position counts through all sections' pages in order. Example: with sections
                // of 3 and 2 pages and the article as the second page of the second section, the
                // index is 4 and the label is "5/5".
                val playlist = sections.flatMap { it.pages }
                val index = playlist.indexOf(article)
                // An article missing from every section gives index -1, and no label event is
                // posted.
                if (index >= 0) {
                    viewModel.postEvent(RadioViewState.ToolbarCurrentPositionLabel("${index + 1}/${playlist.size}"))
                }
            }
            else -> {
                // Every kind other than 0 and 1 handles a playback update.
                val playback = value as PlaybackInfo
                val viewModel = target as RadioViewModel
                val provider = extra as StationProvider
                val program: RadioProgram = playback.program
                viewModel.program = program
                viewModel.sendEvent(RadioPlayerEvent.Playback(playback))
                // StationChanged is sent only when the provider's current index differs from the
                // one remembered on the view model and the station list exists; remembering the
                // index afterwards keeps later updates for the same station from sending it again.
                if (viewModel.stationIndex != provider.currentIndex() && provider.stations() != null) {
                    val station = provider.stations()!![provider.currentIndex()] as RadioStation
                    viewModel.setState(RadioViewState.StationChanged(station))
                    viewModel.stationIndex = provider.currentIndex()
                }
                val date: Date? = program.date
                var dateText: String?
                if (date != null) {
                    // The pattern comes from a localized string resource and is applied with the
                    // default locale; a program without a date ends up with an empty date text, so
                    // the subtitle never contains the word null.
                    val pattern = viewModel.host.context.getString(R.string.date_format_1)
                    val locale = Locale.getDefault()
                    dateText = SimpleDateFormat(pattern, locale).format(program.date)
                } else {
                    dateText = null
                }
                if (dateText == null) {
                    dateText = ""
                }
                // Reading the current station is wrapped because the index or the cast can throw;
                // any throwable is passed to t80.a_2.a.d and the subtitle is then built without a
                // station.
                val stationCheck = runCatching {
                    val stations = provider.stations()
                    (if (stations != null) stations[provider.currentIndex()] as RadioStation? else null) != null
                }
                stationCheck.exceptionOrNull()?.let { t80.a_2.a.d(it) }
                val subtitle: String
                // With a current station the subtitle is the date text, a middle dot and the
                // station name, preferring the program's own station name over the current
                // station's; without one it is the date text alone, which may be empty.
                if (stationCheck.getOrDefault(false)) {
                    val stationName = program.stationName
                    subtitle = String.format(
                        "%s \u00b7 %s",
                        dateText,
                        stationName ?: (provider.stations()!![provider.currentIndex()] as RadioStation).name
                    )
                } else {
                    subtitle = String.format("%s", dateText)
                }
                viewModel.setState(RadioViewState.Subtitle(subtitle))
            }
        }
    }

    /**
     * Only valid when value is a TrialEligibilityResponse, target a TrialOfferController and extra
     * a Service.
     */
    override fun apply(value: Any?): Any? {
        val response = value as TrialEligibilityResponse
        val controller = target as TrialOfferController
        val offers: OffersRepository = controller.tracker
        val service = extra as Service
        // The user profile load, the response passed through q00.r_2.h, the subscriptions fetched
        // for the response's promo code and the subscription status are passed in that order to
        // q00.r_2.r, together with FunctionAdapter(9).
        return q00.r_2.r(
            offers.loadUserProfile(service, true, true, offers.mapperToSparseArray),
            q00.r_2.h(response),
            controller.analytics.fetchSubscriptions(service, response.promoCode),
            SubscriptionStatus.load(service),
            FunctionAdapter(9)
        )
    }

    /**
     * Builds one entry per format of the group for renderer rendererIndex, marking whether each
     * format stays within a pixel limit derived from the viewport sides in the parameters; extra
     * holds the per-renderer support values and support holds the per-format ones.
     */
    override fun b(rendererIndex: Int, group: s_2, support: IntArray): com.google.common.collect.ImmutableList<u5.e_2.i_2> {
        val rendererSupport = (extra as IntArray)[rendererIndex]
        val parameters = target as u5.e_2.d_2
        val viewportWidth = parameters.i
        var maxVideoPixels = Int.MAX_VALUE
        // When either viewport side is Int.MAX_VALUE, the limit stays Int.MAX_VALUE and every
        // format counts as within it.
        if (viewportWidth != Int.MAX_VALUE) {
            val viewportHeight = parameters.j
            if (viewportHeight != Int.MAX_VALUE) {
                for (i in 0 until group.a) {
                    val format = group.d[i]
                    val width = format.t
                    // Formats with a non-positive width or height are skipped when searching for
                    // the limit.
                    if (width > 0) {
                        val height = format.u
                        if (height > 0) {
                            // Swap the viewport sides when the video orientation differs from it.
                            val viewWidth: Int
                            val viewHeight: Int
                            // Example: a 1080x1920 viewport with the orientation flag k set and a
                            // 1920x1080 video gives a 1920x1080 view.
                            if (parameters.k && (width > height) != (viewportWidth > viewportHeight)) {
                                viewHeight = viewportWidth
                                viewWidth = viewportHeight
                            } else {
                                viewWidth = viewportWidth
                                viewHeight = viewportHeight
                            }
                            val scaledByHeight = width * viewHeight
                            val scaledByWidth = height * viewWidth
                            val maxVideoSize: Point
                            // The video is fitted inside the view keeping its aspect ratio,
                            // rounding the derived side up. Example: a 1920x1080 video in a
                            // 1000x1000 view gives 1,920,000 ≥ 1,080,000, so the size is 1000 by
                            // ceil(1,080,000 / 1920) = 563.
                            if (scaledByHeight >= scaledByWidth) {
                                maxVideoSize = Point(viewWidth, androidx.media3.common.util.Util.ceilDivide(scaledByWidth, width))
                            } else {
                                maxVideoSize = Point(androidx.media3.common.util.Util.ceilDivide(scaledByHeight, height), viewHeight)
                            }
                            val formatWidth = format.t
                            val videoPixels = formatWidth * height
                            // A format qualifies when both its sides reach 98% of the fitted size,
                            // truncated, and the smallest pixel count among qualifying formats
                            // becomes the limit. Example: for 1000x563 the thresholds are 980 and
                            // 551, so a 1920x1080 format qualifies with 2,073,600 pixels.
                            if (formatWidth >= (maxVideoSize.x * 0.98f).toInt() &&
                                height >= (maxVideoSize.y * 0.98f).toInt() &&
                                videoPixels < maxVideoPixels
                            ) {
                                maxVideoPixels = videoPixels
                            }
                        }
                    }
                }
            }
        }
        val builder = com.google.common.collect.ImmutableList.builder<u5.e_2.i_2>()
        for (i in 0 until group.a) {
            val pixelCount = group.d[i].b()
            // With a limit in place, a pixel count of -1 counts as outside it, and a format
            // exactly at the limit counts as within.
            val withinViewport = maxVideoPixels == Int.MAX_VALUE || pixelCount != -1 && pixelCount <= maxVideoPixels
            builder.add(
                u5.e_2.i_2(
                    rendererIndex,
                    group,
                    i,
                    parameters,
                    support[i],
                    rendererSupport,
                    withinViewport
                )
            )
        }
        return builder.build()
    }

    /**
     * target is the ThumbnailAdapter and extra the holder whose logo image changed.
     */
    override fun onImageChanged(view: OrderImageView) {
        val adapter = target as ThumbnailAdapter
        val holder = extra as ThumbnailViewHolder
        if (adapter.alignLogo) {
            val background: View? = holder.background
            if (background != null) {
                val measuredHeight = view.measuredHeight
                // The space for the logo is the background's measured height minus
                // Dimensions.dp(40); with centerLogo the logo is centered in that space and the
                // offset is clamped at zero. Example: 200 px of space and a 120 px logo give a 40
                // px margin, while a 260 px logo gives -30 and so a margin of 0.
                val availableHeight = background.measuredHeight - Dimensions.dp(40)
                val topMargin: Int
                if (adapter.centerLogo) {
                    val offset = (availableHeight - measuredHeight) / 2.0f
                    topMargin = (if (!(0.0f < offset)) 0.0f else offset).toInt()
                } else {
                    topMargin = 0
                }
                (view.layoutParams as ViewGroup.MarginLayoutParams).topMargin = topMargin
                (holder.thumbnail.layoutParams as ViewGroup.MarginLayoutParams).topMargin = topMargin
                // The logo and the holder's thumbnail both received the same top margin before the
                // logo view asks for a new layout.
                view.requestLayout()
            }
        }
        val logoLoader: LogoLoaderLayout? = holder.logoLoader
        // The loader's progress and logo visibility are updated whether or not alignment ran; the
        // logo visibility depends on whether the holder's item has a logo.
        if (logoLoader != null) {
            logoLoader.setLogoProgressVisibility(0)
            logoLoader.setLogoVisibility(if (!holder.item.hasLogo()) 4 else 0)
        }
    }

    /**
     * kind 2 handles a SmartPopupWindow with the selected Article in extra; every other kind
     * treats target as the NewspaperView and extra as the chosen reading mode. position is not
     * read.
     */
    override fun onSelected(position: Int) {
        val first = target
        val second = extra
        when (kind) {
            2 -> {
                val popup = first as SmartPopupWindow
                // The popup is dismissed before the article is opened.
                popup.dismiss()
                // The reader's own popup shows the article's page; an article screen's (no reader listener) opens it in the reader.
                popup.listener?.onArticleOpen(second as Article)
                    ?: app.DraviNoApp.getExistingInstance().readerLauncher.openArticle(app.navigation.Router.RouterResolver.findActivity(popup.context), second as Article)
            }
            else -> {
                val mode = second as ReadingMode
                val view = first as NewspaperView
                view.closeSettings(mode)
                val settings: ReadingSettings = view.settings
                // The setting is flipped in memory and then saved under "single_tap_zoom" with
                // apply(), which writes asynchronously.
                settings.singleTapZoom = !settings.singleTapZoom
                val singleTapZoom = settings.singleTapZoom
                settings.mainPrefs.edit().putBoolean("single_tap_zoom", singleTapZoom).apply()
                // The intent must carry extras or !! throws; the current page is stored on the
                // issue found by issue_id before recreate() rebuilds the activity.
                val issueId = view.intent.extras!!.getString("issue_id")
                view.issueRepository.findIssue(issueId).setCurrentPage(view.currentPage, true)
                view.recreate()
            }
        }
    }

    /**
     * Continuation over a Firestore task: target is the datastore and extra the map from result
     * field names to aliases.
     */
    @Throws(Exception::class)
    override fun then(task: Task<Any?>): Any? {
        val datastore = target as com.google.firebase.firestore.remote.g_2
        if (!task.isSuccessful) {
            // An UNAUTHENTICATED failure calls w0() on both credential objects of the datastore
            // before the original exception is rethrown, so the continued task still fails with
            // that exception.
            if (task.exception is FirebaseFirestoreException &&
                (task.exception as FirebaseFirestoreException).b == FirebaseFirestoreException.Code.UNAUTHENTICATED
            ) {
                val credentials: com.google.firebase.firestore.remote.i_2 = datastore.c
                credentials.b.w0()
                credentials.c.w0()
            }
            throw task.exception!!
        }
        val result = HashMap<String?, d0_2?>()
        val iterator = (task.result as x_2).F().E().entries.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            val key = entry.key
            val aliasMap = extra as HashMap<*, *>
            val containsKey = aliasMap.containsKey(key)
            // Every returned field name must be a key of the alias map; otherwise checkState
            // throws IllegalStateException naming the field.
            Preconditions.checkState(containsKey, "%s not present in aliasMap", entry.key)
            // Example: an alias map of {"f1" → "total"} and a field f1 = v give result["total"] =
            // v.
            result[aliasMap[entry.key] as String?] = entry.value
        }
        return result
    }
}
