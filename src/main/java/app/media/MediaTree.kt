/*
 * Builds and keeps the browsable tree of media items. itemsByParent maps a parent id to its
 * ordered child MediaMetadataCompat list, and loadStates with loadCallbacks track loading per id.
 * Construction starts one zipped load of top magazines, top newspapers, downloaded library issues
 * and favorites. Its combiner fills the tree, and its result marks the root "/" completed or
 * failed. Later download and library change events rebuild only the downloaded list. setLoadState
 * writes every load state and notifies an id's callback on completion or failure; findItem
 * searches all lists for a media id.
 */
package app.media

import android.content.Context
import android.support.v4.media.MediaMetadataCompat
import android.text.TextUtils
import androidx.core.graphics.drawable.toBitmap
import io.reactivex.Single as AsyncResult
import asyncops.MappedResult
import books.MyLibraryBook
import callbacks.Callbacks
import callbacks.Checks
import app.bridge.CatalogRepository as CatalogService
import ch.laregione.app.R
import com.evsanor.dravino.android.core.ServiceManager
import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import com.evsanor.dravino.android.core.catalog.CatalogFilters
import com.evsanor.dravino.android.core.catalog.Publication
import com.evsanor.dravino.android.reading.nativeflow.model.HomeFeedSection
import app.db.tables.NewspaperDao
import io.reactivex.disposables.CompositeDisposable as DisposableGroup
import app.pdfcache.PdfDocumentController as IssueDocument
import app.download2.MyLibraryDocumentItem
import events.DownloadEvent as IssueDownloadEvent
import ep.odyssey.PdfDocument
import errors.ErrorReporter
import app.cache.EventBus
import app.homefeed2.CategoryFeedSection as HomeFeed
import images.ImageUrlBuilder
import imaging.RequestOptionsFactory
import logging.Logger
import mainthread.MainThreadScheduler
import app.download.Issue
import app.download.MyLibraryCatalog as IssueRepository
import observers.CallbackObserver as ResultObserver
import pages.PageBounds
import pages.PageInfo
import schedulers.SchedulerPool
import app.config.AppConfig as AppSettings
import streams.FilteredStream
import streams.MappedStream
import io.reactivex.internal.operators.flowable.FlowableInternalHelper.RequestMax as UnboundedRequest
import subscribers.StreamSubscriber
import thumbnails.PageThumbnail
import com.bumptech.glide.load.resource.bitmap.RoundedCorners as CornerRounding
import java.text.SimpleDateFormat
import java.util.Comparator
import java.util.Date
import java.util.Locale

class MediaTree(
    val context: Context,
    newspaperDao: NewspaperDao,
    val issueRepository: IssueRepository,
    val catalogService: CatalogService,
    val session: ServiceManager,
    val settings: AppSettings,
    val errorReporter: ErrorReporter,
    val disposables: DisposableGroup,
) {
    /**
     * Six of the companion ids spelled out as literals; it leaves out ID_TOP_STORIES and the root
     * "/".
     */
    val rootIds: Set<String> = setOf(
        "id_top_publications",
        "id_magazines", "id_newspapers",
        "id_my_library", "id_downloaded", "id_recent"
    )
    /**
     * Starts with the root in progress, so it reads as loading until the zipped catalog load
     * finishes; keys keep insertion order.
     */
    val loadStates = linkedMapOf<String, Int>(
        "/" to STATE_LOAD_IN_PROGRESS
    )
    /**
     * Reads and invokes of this map happen under its own lock; writes to loadStates take that
     * map's own lock, while writes to itemsByParent take no lock and can come from the io
     * scheduler or the main thread.
     */
    val loadCallbacks = linkedMapOf<String, ((Boolean) -> Unit)?>()
    /**
     * Each list is replaced whole rather than edited. Because a LinkedHashMap keeps a key's first
     * insertion position, assigning to an existing key keeps its place in findItem's scan.
     */
    val itemsByParent = linkedMapOf<String, List<MediaMetadataCompat>>()

    /**
     * SimpleDateFormat is not thread safe, yet this one instance formats on both the io thread
     * and, through the combiner, on the observing thread, so every use holds its lock.
     */
    val dateFormat = SimpleDateFormat("yyyyMMdd", Locale.US)
    val topStoriesFeed = HomeFeed(session.defaultService, HomeFeedSection("default"),"topstories")

    /**
     * Predicate for the download event stream: only events whose page is readable trigger a
     * rebuild of the downloaded list.
     */
    class IsReadable: (IssueDownloadEvent) -> Boolean {
        override fun invoke(it: IssueDownloadEvent): Boolean = it.page.isReadable()
    }

    init {
        // Magazines and newspapers are queried sorted by rate, favorites by date. Each result
        // passes through its mapper, which sorts by that filter's order and keeps at most 50.
        val rateOrder = NewspaperFilter.SortOrder.Rate
        val magazinesFilter = CatalogFilters.createTopMagazinesFilter(rateOrder)
        val magazines = MappedResult(newspaperDao.getNewspapers(magazinesFilter), MagazinesMapper(magazinesFilter))
        val newspapersFilter = CatalogFilters.createTopNewspapersFilter(rateOrder)
        val newspapers = MappedResult(newspaperDao.getNewspapers(newspapersFilter), NewspapersMapper(newspapersFilter))
        // Single.just takes an already computed value, so the library is read here on the
        // constructing thread, not on the io scheduler.
        val myLibraryItems = AsyncResult.just(getPlayableIssues())
        val favoritesFilter = CatalogFilters.createFavoritesFilterBySort(NewspaperFilter.SortOrder.Date)
        val favorites = MappedResult(newspaperDao.getNewspapers(favoritesFilter), RecentIssuesMapper(favoritesFilter))
        // zip emits only after all four sources succeed, then calls CatalogLoadCombiner with their
        // values. If any source fails, the combiner is skipped and the error branch marks the root
        // failed.
        val loadResult = AsyncResult.zip(
            magazines,
            newspapers,
            myLibraryItems,
            favorites,
            CatalogLoadCombiner(this)
        )
            .subscribeOn(SchedulerPool.io)
            .observeOn(MainThreadScheduler.get())
        // Both branches end the root's load, which fires any callback registered for "/" with true
        // on success or false on failure.
        val loadSubscription = ResultObserver(
            { _: Unit -> setLoadState(STATE_LOAD_COMPLETED, "/") },
            { _: Throwable -> setLoadState(STATE_LOAD_FAILED, "/") }
        )
        loadResult.subscribe(loadSubscription)

        // Held in the shared disposables, so disposing that group also stops a pending load.
        disposables.add(loadSubscription)

        val eventBus = EventBus.instance
        // Each readable download event rebuilds the downloaded list from a fresh library read. The
        // rebuild sits between in-progress and completed states for ID_DOWNLOADED, so that id's
        // callback fires only after the new list is stored.
        val downloadUpdates = MappedStream(
            FilteredStream(eventBus.listen(IssueDownloadEvent::class.java), IsReadable())
        ) { _: IssueDownloadEvent ->
            setLoadState(
                STATE_LOAD_IN_PROGRESS,
                ID_DOWNLOADED
            )
            loadDownloads(getPlayableIssues())
            setLoadState(
                STATE_LOAD_COMPLETED,
                ID_DOWNLOADED
            )
        }
            .subscribeOn(SchedulerPool.io)
        Checks.requireNonNull(UnboundedRequest.INSTANCE, "onSubscribe is null")
        val downloadSubscriber = StreamSubscriber(Callbacks.noOp, Callbacks.missingErrorHandler, UnboundedRequest.INSTANCE)
        downloadUpdates.subscribe(downloadSubscriber)
        disposables.add(downloadSubscriber)

        // Any library change event triggers the same rebuild, without the readability filter.
        val repositoryUpdates = MappedStream(
            eventBus.listen(IssueRepository.ChangeEvent::class.java)
        ) { _: IssueRepository.ChangeEvent ->
            setLoadState(
                STATE_LOAD_IN_PROGRESS,
                ID_DOWNLOADED
            )
            loadDownloads(getPlayableIssues())
            setLoadState(
                STATE_LOAD_COMPLETED,
                ID_DOWNLOADED
            )
        }
            .subscribeOn(SchedulerPool.io)
        Checks.requireNonNull(UnboundedRequest.INSTANCE, "onSubscribe is null")
        val repositorySubscriber = StreamSubscriber(Callbacks.noOp, Callbacks.missingErrorHandler, UnboundedRequest.INSTANCE)
        repositoryUpdates.subscribe(repositorySubscriber)
        disposables.add(repositorySubscriber)
    }

    /**
     * Rebuilds the whole downloaded list from the given issues, highest issue key first, and
     * replaces the ID_DOWNLOADED entry with it; an empty input stores an empty list.
     */
    fun loadDownloads(downloadedIssues: List<Issue>) {
        val options = RequestOptionsFactory()
                .withTransformation(CornerRounding(8), true)
                .transform(RoundedBitmapTransform())
        val downloadedSongMediaMetadata = mutableListOf<MediaMetadataCompat>()
        val issues =
            downloadedIssues
                .sortedWith(IssueDateComparator())
        issues.forEach {
            val date = it.issueDate

            // The media id is the cid, a pipe and the issue date as yyyyMMdd; with no date it ends
            // in the bare pipe, so cid "x" gives "x|". The shared formatter is locked for each
            // use.
            val imageCode = date?.let {
                synchronized(dateFormat) { dateFormat.format(it) }
            } ?: ""

            downloadedSongMediaMetadata += MediaMetadataCompat.Builder().apply {
                putString(MEDIA_METADATA_KEY_ID, "${it.cid}|${imageCode}")

                putString(MEDIA_METADATA_KEY_TITLE, it.title)

                putString(
                    MEDIA_METADATA_KEY_DISPLAY_SUBTITLE,
                    formatSubtitle(
                        context,
                        it.issueDate,
                        it.schedule
                    )
                )

                putString(MEDIA_METADATA_KEY_DISPLAY_TITLE, it.title)

                // Art is attempted only when PDF is supported and the issue has both the PDF and
                // download flags; otherwise the item is built without art.
                if (PdfDocument.isPDFSupported() && it.hasPdfFlag() && it.hasDownloadFlag()) {
                    // Page 0 of the issue, with pageCount and version as bounds; a zero in either
                    // falls back to 600 or 1200 respectively.
                    val document = PageInfo(0).apply {
                        this.issue = it
                        bounds = PageBounds(
                            0,
                            0,
                            if (it.pageCount != 0) it.pageCount else 600,
                            if (it.version != 0) it.version else 1200
                        )
                    }
                    val publication = IssueDocument(it, false)

                    if (publication.hasNativeDocument()) {
                        try {
                            // The result of this chain for page 0 is stored as art. Any exception
                            // is logged and reported, and the item is still added without art.
                            val bitmap = com.bumptech.glide.c_2.e(context)
                                .j()
                                .Q(
                                    PageThumbnail(
                                        publication,
                                        document,
                                        true
                                    )
                                )
                                .h()
                                .H_2(options).U(200, 200).get()

                            putBitmap(
                                MEDIA_METADATA_KEY_ART,
                                bitmap
                            )

                        } catch (e: Exception) {
                            Logger.instance.error(e)
                            errorReporter.onError(e)
                        }
                    }
                }

                putLong(MEDIA_METADATA_KEY_UAMP_FLAGS, 1)
            }.build().also {
                // Marking the item in progress only records state; no callback fires for that
                // state.
                it.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)?.let { mediaId ->
                    setLoadState(STATE_LOAD_IN_PROGRESS, mediaId)
                }
            }
        }
        itemsByParent[ID_DOWNLOADED] = downloadedSongMediaMetadata
    }

    /**
     * Builds a browse node from an id and a string resource title, and adds the drawable as a
     * bitmap icon unless icon is 0.
     */
    fun createItem(icon: Int, title: Int, id: String,): MediaMetadataCompat =
            MediaMetadataCompat.Builder()
            .apply {
                putString(MEDIA_METADATA_KEY_ID, id)
                if (icon != 0) {
                    putBitmap(
                        MEDIA_METADATA_KEY_DISPLAY_ICON,
                        context.getDrawable(icon)?.toBitmap()
                    )
                }
                    putString(MEDIA_METADATA_KEY_DISPLAY_TITLE, context.getString(title))
            }.build()

    fun createIssueItem(
        context: Context,
        serviceName: String,
        p: Publication,
        options: RequestOptionsFactory
    ): MediaMetadataCompat {
            return MediaMetadataCompat.Builder()
                .apply {
                    // Cover image address built from the service name and the publication's cid,
                    // latest issue date, max version and format, at 200 by 200.
                    val cms = ImageUrlBuilder().image(
                        serviceName,
                        ImageUrlBuilder.Params(
                            p.cid, 1,
                            p.latestIssueDate,
                            imageWidth = 200,
                            imageHeight = 200,
                            version = p.maxVersion,
                            extension = p.format
                        )
                    )

                    val imageCode = p.latestIssueDate?.let {
                        synchronized(dateFormat) { dateFormat.format(it) }
                    }

                    // Uses the same id scheme as loadDownloads. A catalog publication whose latest
                    // issue date formats the same as a downloaded issue's date with the same cid
                    // therefore gets the same media id.
                    putString(MEDIA_METADATA_KEY_ID, "${p.cid}|${imageCode ?: ""}")

                    putString(MEDIA_METADATA_KEY_TITLE, p.title)
                    putString(
                       MEDIA_METADATA_KEY_DISPLAY_SUBTITLE,
                        formatSubtitle(
                            context,
                            p.latestIssueDate,
                            p.schedule
                        )
                    )

                    putString(MEDIA_METADATA_KEY_DISPLAY_TITLE, p.title)
                    // A failed image fetch is logged and reported, and the item is built with a
                    // null art bitmap rather than dropped.
                    val bitmap = try {
                            com.bumptech.glide.c_2.e(context)
                                .j()
                                .R(cms?.first + cms?.second)
                                .H_2(options).U(200, 200).get()

                    } catch (e: Exception) {
                        Logger.instance.error(e)
                        errorReporter.onError(e)
                        null
                    }

                    putBitmap(
                        MEDIA_METADATA_KEY_ART,
                        bitmap
                    )
                    putLong(MEDIA_METADATA_KEY_UAMP_FLAGS, 1)
                }.build()

    }

    /**
     * Scans parents in map insertion order and returns the first item with that media id, or null
     * if none matches. When the combiner is first to fill the map, Recent precedes Downloaded, so
     * an id present in both resolves to the Recent item.
     */
    fun findItem(mediaId: String): MediaMetadataCompat? {
        itemsByParent.forEach { entry ->
            entry.value.find {
                it.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) == mediaId
            }?.let {
                return it
            }
        }

        return null
    }

    /**
     * Returns a new list of download-flagged issues from a copy of the repository items, leaving
     * out MyLibraryBook and MyLibraryDocumentItem entries.
     */
    fun getPlayableIssues(): ArrayList<Issue> {
        return ArrayList(issueRepository.getItemsCopy().filter {
            it !is MyLibraryBook && it !is MyLibraryDocumentItem && it.hasDownloadFlag()
        })
    }

    /**
     * Records the state under the loadStates lock. Only completed or failed then invoke the id's
     * callback, passing true for completed and false for failed. That callback runs while the
     * loadCallbacks lock is held, and an absent or null callback is skipped.
     */
    fun setLoadState(state: Int, mediaId: String) {
        synchronized(loadStates) {
            loadStates[mediaId] = state
        }

        if (state == STATE_LOAD_COMPLETED || state == STATE_LOAD_FAILED) {
            synchronized(loadCallbacks) {
                loadCallbacks[mediaId]?.invoke(state == STATE_LOAD_COMPLETED)
            }
        }
    }

    // Orders issues by descending issue key.
    class IssueDateComparator: Comparator<Issue> {
        /**
         * Arguments are swapped to reverse the natural order: keys 3 and 7 give compareValues(7,
         * 3) > 0, so 7 sorts first.
         */
        override fun compare(a: Issue, b: Issue): Int =
                compareValues(b.issueKey, a.issueKey)
    }

    companion object {

        /**
         * Media ids of the fixed browse nodes; issue items use cid|yyyyMMdd ids instead.
         */
        const val ID_TOP_PUBLICATIONS = "id_top_publications"
        const val ID_MAGAZINES = "id_magazines"
        const val ID_NEWSPAPERS = "id_newspapers"
        const val ID_MY_LIBRARY = "id_my_library"
        const val ID_DOWNLOADED = "id_downloaded"
        const val ID_RECENT = "id_recent"
        const val ID_TOP_STORIES = "id_top_stories"

        // Load states tracked per media id; completed and failed notify the registered callback.
        const val STATE_LOAD_IN_PROGRESS = 1
        const val STATE_LOAD_COMPLETED = 2
        const val STATE_LOAD_FAILED = 3

        /**
         * Metadata keys as raw strings; the first six equal the platform's android.media.metadata
         * key values.
         */
        const val MEDIA_METADATA_KEY_ID = "android.media.metadata.MEDIA_ID"
        const val MEDIA_METADATA_KEY_TITLE = "android.media.metadata.TITLE"
        const val MEDIA_METADATA_KEY_DISPLAY_SUBTITLE = "android.media.metadata.DISPLAY_SUBTITLE"
        const val MEDIA_METADATA_KEY_DISPLAY_TITLE = "android.media.metadata.DISPLAY_TITLE"
        const val MEDIA_METADATA_KEY_DISPLAY_ICON = "android.media.metadata.DISPLAY_ICON"
        const val MEDIA_METADATA_KEY_ART = "android.media.metadata.ALBUM_ART"
        const val MEDIA_METADATA_KEY_UAMP_FLAGS = "com.example.android.uamp.media.METADATA_KEY_UAMP_FLAGS"

        /**
         * Returns "" for a null date. A non-empty subtitle that does not match WEEKLY_PATTERN
         * gives full month name and year; an empty or weekly one uses the date_format_1 resource
         * pattern. Creating a new SimpleDateFormat on each call avoids needing the shared
         * formatter's lock.
         */
        @JvmStatic
        fun formatSubtitle(
            context: Context,
            issueDate: Date?,
            subtitle: String?
        ): String = if (issueDate != null) SimpleDateFormat(
            if (!TextUtils.isEmpty(subtitle) &&
                !Publication.WEEKLY_PATTERN.matcher(subtitle).matches()
            ) "MMMM yyyy" else context.getString(
                R.string.date_format_1
            ), Locale.getDefault()
        )
            .format(
                issueDate
            ) else ""

    }
}
