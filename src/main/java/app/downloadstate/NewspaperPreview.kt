/*
 * Provides the shared behaviour for one newspaper or book tile: a cover image source, a formatted
 * issue date, the author name, an access badge, and the tap action that opens or reads the item.
 * createActionButton wraps the current newspaper in a DownloadStateTracker, and its callback sends
 * the tap to a document, book or newspaper opener depending on the download status and the item's
 * runtime type. Subclasses plug in through bindView, getLibraryHandler and getOverlayState; with
 * the default null handler, book items are never opened. Book-opening work is tied to the
 * subscription passed in, and app-wide state comes from DraviNoApp.
 */
package app.downloadstate

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import app.article3.BaseActivity
import app.bitmap.snapLarge
import app.core.CoverUrlBuilder
import app.core.Newspaper
import app.core.Period
import app.image.coverImageModel
import app.layout.MultiHandler
import com.bumptech.glide.load.model.GlideUrl as ImageUrl
import app.navigation.Router
import app.social.ConfigLoader
import books.MyLibraryBook
import catalog.books.BookRepository
import ch.laregione.app.R
import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import com.evsanor.dravino.android.core.catalog.Publication
import com.evsanor.dravino.android.core.catalog.books.data.model.Book
import com.evsanor.dravino.android.mylibrary.NewspaperInfo
import com.evsanor.dravino.android.publications.featured.data.model.FeaturedItem
import com.evsanor.dravino.android.thumbnail.NewspaperDownloadProgress
import s00.a_2 as CompositeDisposable
import java.text.SimpleDateFormat
import java.util.Locale
import app.DraviNoApp
import openbook.BookOpener
import openbook.NewspaperOpener
import openbook.OrderController

abstract class NewspaperPreview(
    var newspaper: Newspaper,
    protected val subscription: CompositeDisposable,
    protected val baseUrl: String,
    val thumbnailSize: Int,
    val thumbnailScale: Int,
    val mode: NewspaperFilter.FilterMode
) {
    /**
     * Computed on first access only, so a later reassignment of newspaper does not change the
     * cached title; a null title becomes "".
     */
    val title: Lazy<String> = lazy { newspaper.title ?: "" }
    /**
     * Cached the same way, so isEnableSmart keeps reporting the first newspaper's flag.
     */
    private val enableSmart by lazy { newspaper.enableSmart }

    /**
     * Each preview owns its own builder; getPreviewImage uses it to build or split cover URLs.
     */
    val imageLoader: CoverUrlBuilder = CoverUrlBuilder()

    /**
     * Identity by default; subclasses can override it to change the loaded cover bitmap.
     */
    open fun transformBitmap(bitmap: Bitmap): Bitmap = bitmap

    /**
     * The callback is chosen by status: Downloading resumes reading, Cloud either clears reading
     * state or opens a book, and every other status opens the item by its type.
     */
    open fun createActionButton(): DownloadStateTracker = run {
        DownloadStateTracker(newspaper, subscription, getOverlayState()) { act, anchor, state ->
            when (state.status) {
                NewspaperDownloadProgress.DownloadState.Downloading -> {
                    state.issue?.startReading()
                }
                NewspaperDownloadProgress.DownloadState.Cloud -> {
                    when {
                        // A missing issue or one with an expunge version only clears reading
                        // state; clearReadingState is skipped when the issue is null.
                        state.issue == null || state.issue!!.hasExpungeVersion() -> {
                            state.issue?.clearReadingState()
                        }
                        else -> {
                            // Nothing opens unless a current router fragment is found; items that
                            // are neither Book nor MyLibraryBook are ignored in this branch.
                            Router.RouterResolver.findCurrentRouterFragment(act)?.let {
                                when (val item = newspaper) {
                                    is Book -> {
                                        getLibraryHandler()?.openBook(
                                            item,
                                            act, Router.RouterResolver.findCurrentRouterFragment(act), bookDisposables()
                                        )
                                    }

                                    is MyLibraryBook -> {
                                        // A library entry without a wrapped book does nothing.
                                        item.book?.let { book ->
                                            getLibraryHandler()?.openBook(
                                                book,
                                                act, Router.RouterResolver.findCurrentRouterFragment(act), bookDisposables()
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                else -> {
                    val item = newspaper
                    // Document publications bypass the book and newspaper openers and go straight
                    // to the document opener.
                    if (item is Publication && item.type == Publication.PublicationType.Document) {
                        // When featuredInfo is missing a Document2 is built from cid and title,
                        // with "RTL" chosen only for right-to-left items and "LTR" otherwise.
                        val doc = item.featuredInfo ?: FeaturedItem.Document(
                            newspaper.cid.orEmpty(),
                            newspaper.title ?: "",
                            null,
                            if (item.rightToLeft) "RTL" else "LTR", null, null, null
                        )
                        // The false argument is passed unchanged to open on the document returned
                        // by getOrCreateDocument.
                        NewspaperOpener.getOrCreateDocument(doc).open(false)
                    } else {
                        // Only the null check uses this lookup; openBook receives a fresh lookup
                        // of the same fragment.
                        val fragment = Router.RouterResolver.findCurrentRouterFragment(act)
                        when (item) {
                            is Book -> {
                                if (fragment != null) {
                                    getLibraryHandler()?.openBook(
                                        item,
                                        act, Router.RouterResolver.findCurrentRouterFragment(act), bookDisposables()
                                    )
                                }
                            }

                            is MyLibraryBook -> {
                                item.book?.let { book ->
                                    if (fragment != null) {
                                        getLibraryHandler()?.openBook(
                                            book, act, Router.RouterResolver.findCurrentRouterFragment(act),
                                            bookDisposables()
                                        )
                                    }
                                }
                            }

                            else -> {
                                // Plain newspapers are described by cid, issue date, service name
                                // and the schedule parsed into a period, then opened through
                                // OrderController options.
                                val info = NewspaperInfo()
                                info.title = newspaper.cid
                                info.date = newspaper.issueDate
                                info.region = newspaper.serviceName
                                info.type = Publication.parseSchedule(newspaper.schedule)
                                // The cast throws ClassCastException if the callback's activity is
                                // not a BaseActivity.
                                NewspaperOpener.loadAndOpen(
                                    (act as BaseActivity),
                                    OrderController.OpenOptions(info), null
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Null by default, so the tracker gets no BookRepository unless a subclass supplies one.
     */
    open fun getOverlayState(): BookRepository? = null

    /**
     * Resolved in order: an explicit previewUrl, then a config-keyed model for documents, then a
     * cover built from baseUrl; a null result means no cover.
     */
    open fun getPreviewImage(): Any? =
        newspaper.previewUrl?.let {
            ImageUrl(
                imageLoader.buildUrl(
                    it, CoverUrlBuilder.Parameters(
                        null, null,
                        null, null, null, null, thumbnailSize.snapLarge(), null
                    )
                )
            )
        } ?: run {
            when (val item = newspaper) {
                is Publication ->
                    if (item.type == Publication.PublicationType.Document) {
                        // The key is read from the subject's current value, so it is null until a
                        // ConfigLoader has been emitted.
                        val configKey =
                            (ConfigLoader.getInstanceSubject().value as ConfigLoader?)?.configKey
                        // configKey is read straight from the current ConfigLoader value; if none
                        // is loaded yet no cover is returned.
                        configKey?.let { coverImageModel("${it}${item.folderName}", "?${newspaper.cid}") }
                    } else {
                        // With LatestIssueDates the item's own cover is used; otherwise a
                        // Publication with a parent shows the parent's cid, date and versions
                        // instead.
                        var source: Newspaper = item
                        // The parent issue's cover is used unless latest issue dates are shown
                        source = run {
                            if (mode == NewspaperFilter.FilterMode.LatestIssueDates) {
                                source
                            } else {
                                val parent = (newspaper as? Publication)?.parent
                                if (parent == null) source else parent
                            }
                        }
                        val paramBuilder = CoverUrlBuilder.Parameters(
                            source.cid, 1, source.issueDate, null,
                            source.issueVersion, source.expungeVersion,
                            thumbnailSize.snapLarge(), null
                        )
                        // If splitUrl returns null, no cover model is produced; otherwise its two
                        // parts go to coverImageModel.
                        imageLoader.splitUrl(baseUrl, paramBuilder)?.run {
                            coverImageModel(first, second)
                        }
                    }
                else -> {
                    // Same source selection as above for non-Publication items; since they are not
                    // Publications, the parent lookup always yields null and the item itself is
                    // used.
                    var source: Newspaper = item
                    source = run {
                        if (mode == NewspaperFilter.FilterMode.LatestIssueDates) {
                            source
                        } else {
                            val parent = (newspaper as? Publication)?.parent
                            if (parent == null) source else parent
                        }
                    }
                    val paramBuilder = CoverUrlBuilder.Parameters(
                        source.cid, 1, source.issueDate, null,
                        source.issueVersion, source.expungeVersion,
                        thumbnailSize.snapLarge(), null
                    )
                    imageLoader.splitUrl(baseUrl, paramBuilder)?.run {
                        coverImageModel(first, second)
                    }
                }
            }
        }

    /**
     * Only books carry an author; every other item, or a library entry without a book, gives "".
     */
    fun getAuthorName2(): String =
        when (val item = newspaper) {
            is Book -> item.authorName
            is MyLibraryBook -> item.book?.authorName ?: ""
            else -> ""
        }

    fun formatIssueDate(context: Context): String {
        // Without an issue date there is nothing to format, so the label is empty.
        val issueDate = newspaper.issueDate ?: return ""
        // Irregular and monthly titles show the month name and year only, because a specific day
        // would mislead for them.
        return if (Publication.parseSchedule(newspaper.schedule) == Period.Irregular
            || Publication.parseSchedule(newspaper.schedule) == Period.Monthly
        ) {
            SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(issueDate)
        } else {
            // Other schedules use the app's localized date_format_1 pattern with the default
            // locale.
            val pattern = context.getString(R.string.date_format_1)
            val formatter = SimpleDateFormat(pattern, Locale.getDefault())
            formatter.format(issueDate)
        }
    }

    /**
     * Subclasses fill the given view from this preview; searchMode lets them lay it out
     * differently for search results.
     */
    abstract fun bindView(context: Context, view: View, searchMode: Boolean)


    companion object {
        // A fixed eight-digit year-month-day pattern with Locale.US, so the output does not depend
        // on the device locale.
        val issueDateFormat = SimpleDateFormat("yyyyMMdd", Locale.US)
    }

    /**
     * getAccessType here returns only None, Free, SampleIssue or Sponsored; subclasses may return
     * the other values.
     */
    enum class AccessType {
        None, Free, SampleIssue, SampleBook, Sponsored, New
    }

    /**
     * Disposables for the requests of a book being opened; they are disposed with this preview's
     * subscription.
     */
    private fun bookDisposables(): io.reactivex.disposables.CompositeDisposable =
        io.reactivex.disposables.CompositeDisposable().also { subscription.c(it) }

    /**
     * Null by default, which turns every openBook call in createActionButton into a no-op.
     */
    protected open fun getLibraryHandler(): BookOpener? = null

    /**
     * Checks run in priority order, so an item listed as a sample issue reports SampleIssue even
     * if it is also free or sponsored.
     */
    open fun getAccessType(): AccessType {
        val o: NewspaperPreview = this
        val app = DraviNoApp.getExistingInstance()
        val hotspotManager = app.hotspotController
        // Free access is withheld while location fencing is enabled and the hotspot status reports
        // connected.
        val isPms = hotspotManager.locationFencingEnabled && hotspotManager.currentStatus.isConnected()
        var cancelled = false
        val curService = MultiHandler.currentService()
        // With no current service, return@run skips the lookup and cancelled stays false.
        run {
            val service = curService ?: return@run
            DraviNoApp.getExistingInstance().serviceSubscriptions.serviceStates.get(
                service
            )?.value?.run {
                (data)?.run { cancelled = isCancelled }
            }
        }
        return when {
            // Membership is tested by cid against the build's list of sample issue cids.
            app.appConfiguration.oemBuildParams.sampleIssuesCids.contains(o.newspaper.cid) -> AccessType.SampleIssue
            // Free requires all four conditions; a cancelled service subscription or an active
            // location fence falls through to Sponsored or None.
            o.newspaper.isFree && o.freeIssuesEnabled && !isPms && !cancelled -> AccessType.Free
            o.newspaper.isSponsored -> AccessType.Sponsored
            else -> AccessType.None
        }
    }

    /**
     * Read once when the preview is constructed, so later configuration changes do not affect
     * existing previews.
     */
    val freeIssuesEnabled: Boolean =
        DraviNoApp.getExistingInstance().appConfiguration.catalog.freeIssuesEnabled

    open val isEnableSmart: Boolean get() = enableSmart

}
