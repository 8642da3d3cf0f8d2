/*
 * Downloads one publication's parts and reports their combined progress. activate requests the
 * activation XML response for a randomly chosen pending request, parses it with SAX listeners
 * attached beforehand, and then copies the collected values onto the publication and into the
 * library database. Each ItemTask subclass is one part, with a flag bit in publication.flags, a
 * target file and a size weight. execute and enqueue hand a part's single ProgressDownloadTask to
 * queue. The AtomicReference slots ensure at most one job per part, widget image or page render is
 * in flight, and cancelAll clears them all.
 */
package app.download

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.sax.RootElement
import android.text.TextUtils
import app.DraviNoApp
import app.cache.EventBus
import app.callback2.RetryHandler
import app.catalog2.CatalogCallable
import app.core.NetworkUtils
import app.core.TaskRunner
import app.core.ValueHolder
import app.db.expunges.ExpungesTable
import app.download3.DownloadTask as ProgressDownloadTask
import events.DownloadEvent
import app.library.ElementEndHandler
import app.hotspot.TextEndListener
import app.issue.parse.PageElementParser
import app.issue.parse.PagesSaveListener
import app.layout4.ArticleTextHandler
import app.layout4.IssueLayout
import app.layout4.ListTextHandler
import app.layout4.TextEndHandler
import app.library.db.MyLibraryItemDbAdapter
import app.media.CallbackDispatcher
import app.media.CallbackRouter
import parser.PageListHolder
import app.api.NdRequest
import app.pdfcache.PageRange
import app.pdfcache.PdfDocumentController
import logging.ErrorLogger
import app.tasks.CacheCheckSource
import ch.laregione.app.R
import com.evsanor.dravino.android.core.analytics.customprofiles.TaskCallbackAdapter
import com.evsanor.dravino.android.core.layout.expunges.ExpungeParser
import ep.odyssey.PdfDocument
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import java.io.File
import java.io.FileOutputStream
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import java.util.Random
import java.util.concurrent.atomic.AtomicReference

/** Also the title's masthead images (MastheadImages), fetched on the shared runner: the issue's queue orders its own DownloadTasks only. */
open class LibraryDownloader(@JvmField var publication: Issue, @JvmField val queue: TaskRunner) : catalog.MastheadImages(publication, catalog.MastheadImages.Downloader(TaskRunner.INSTANCE)) {

    /**
     * Each slot holds at most one job. It is claimed with compareAndSet from null and cleared with
     * getAndSet(null), so a second caller backs off instead of submitting a duplicate.
     */
    @JvmField val widgetTask = AtomicReference<ProgressDownloadTask>()
    @JvmField val coverTask = AtomicReference<ProgressDownloadTask>()
    @JvmField val previewTask = AtomicReference<ProgressDownloadTask>()
    /**
     * Holds the PageRenderTask started by ThumbnailCacheTask.onStart; cancelAll cancels it.
     */
    @JvmField val renderTask = AtomicReference<TaskRunner.ManagedTask>()
    /**
     * Guarded by its own monitor: tasks and removeTask lock it, so other code should iterate over
     * the tasks copy, not this list.
     */
    @JvmField val activeTasks = ArrayList<ItemTask>(5)
    @JvmField val cacheTask = CoverTask()
    @JvmField val pagesTask = PagesTask()
    @JvmField val layoutTask = LayoutTask()
    @JvmField val indexTask = IndexTask()
    @JvmField val thumbnailCacheTask = ThumbnailCacheTask()
    @JvmField val zipTask = ZipTask()

    /**
     * A copy taken under the lock, so getProgress and cancelAll can walk it while removeTask
     * changes the original.
     */
    val tasks: ArrayList<ItemTask>
        get() {
            synchronized(activeTasks) {
                return ArrayList(activeTasks)
            }
        }

    /**
     * Synchronized so that two activations of one downloader never parse into the publication at
     * the same time. Returns true after a successful fetch, and false when the request throws.
     */
    @Synchronized
    fun activate(): Boolean {
        // Needs a connection, at least one pending request and no thumbnail URLs already queued.
        // Because the list is non-empty here, nextInt never receives 0.
        if (NetworkUtils.isOnline() && publication.pendingRequests.isNotEmpty() && thumbnailCacheTask.pendingItems.isEmpty()) {
            val unassignedID = ValueHolder<Any>()
            val randomRequest = publication.pendingRequests[Random().nextInt(publication.pendingRequests.size)]

            // Every child is registered before fetchXml runs, because the parse happens inside
            // that call and only reaches listeners attached beforehand.
            val root = RootElement("http://tempuri.org/", "ActivationResponse")
            root.getChild("http://tempuri.org/", "Certificate").setEndTextElementListener(TextAppenderListener(this, 1))
            root.getChild("http://tempuri.org/", "Issue").setEndTextElementListener(TextEndHandler(this, 2))
            root.getChild("http://tempuri.org/", "EncryptionType").setEndTextElementListener(TextEndListener(this, 1))
            root.getChild("http://tempuri.org/", "ExpirationDate").setEndTextElementListener(DateParseListener(this, unassignedID))
            root.getChild("http://tempuri.org/", "ExpirationTime").setEndTextElementListener(UtcDateParseListener(this, unassignedID))

            // The holders start empty, so a null value after the parse means no listener stored
            // anything for that element.
            val screenshotLevel = ValueHolder<Any>()
            val maxScreenshots = ValueHolder<Any>()
            root.getChild("http://tempuri.org/", "DocumentOptions").getChild("http://tempuri.org/", "ScreenshotProtectionLevel").setEndTextElementListener(FlagTextListener(screenshotLevel, 2))
            root.getChild("http://tempuri.org/", "DocumentOptions").getChild("http://tempuri.org/", "EnableTTS").setEndTextElementListener(PageCountListener(this, 0))
            root.getChild("http://tempuri.org/", "DocumentOptions").getChild("http://tempuri.org/", "MaxNumberOfScreenshot").setEndTextElementListener(ConfigFlagListener(maxScreenshots, 2))
            root.getChild("http://tempuri.org/", "LayoutVersion").setEndTextElementListener(PageModeListener(this))

            val expungeVersion = ValueHolder<Any>()
            root.getChild("http://tempuri.org/", "ExpungeVersion").setEndTextElementListener(TextFieldListener(expungeVersion, 2))
            root.getChild("http://tempuri.org/", "ExpungeID").setEndTextElementListener(DateTextListener(expungeVersion, 1))

            val ourInfo = root.getChild("http://tempuri.org/", "DocumentInfo")
            val isRtl = ourInfo.getChild("http://tempuri.org/", "IsRightToLeft")

            isRtl.setEndTextElementListener(FlagCounterListener(this, 1))

            root.getChild("http://tempuri.org/", "DownloadUrls").getChild("http://tempuri.org/", "Url").setEndTextElementListener(TextAppenderListener(this, 0))

            root.getChild("http://tempuri.org/", "WordIndexUrls").getChild("http://tempuri.org/", "Url").setEndTextElementListener(DateTextListener(this, 2))
            root.getChild("http://tempuri.org/", "SmartLayoutUrls").getChild("http://tempuri.org/", "Url").setEndTextElementListener(ArticleTextHandler(this, 2))
            root.getChild("http://tempuri.org/", "ThumbnailUrlsByWidth").getChild("http://tempuri.org/", "Url").setEndTextElementListener(ListTextHandler(this, 2))
            root.getChild("http://tempuri.org/", "ThumbnailUrlsByHeight").getChild("http://tempuri.org/", "Url").setEndTextElementListener(GuardedTextListener(this, 1))
            root.getChild("http://tempuri.org/", "ZoomUrls").getChild("http://tempuri.org/", "Url").setEndTextElementListener(ElementEndHandler(this, 3))

            root.getChild("http://tempuri.org/", "StatusCode").setEndTextElementListener(StatusListener(this, 1))

            // Filled only during the parse and given to the publication only after a fetch that
            // does not throw.
            val articles = ArrayList<PageRange>()
            val pdfPartial = ValueHolder<PageRange>()
            val children = root.getChild("http://tempuri.org/", "PartialDownloadUrls").getChild("http://tempuri.org/", "PageRange")
            children.setStartElementListener(ItemStartListener(pdfPartial, articles))
            children.getChild("http://tempuri.org/", "Url").setEndTextElementListener(TextCollectorListener(pdfPartial, 0))

            // When bit 64 is already set, the Pages element gets no listeners, so a stored page
            // layout is not parsed again.
            val layoutHolder: PageListHolder?
            if ((publication.flags.get() and 64) == 0) {
                val pages = ourInfo.getChild("http://tempuri.org/", "Pages")
                val layout = IssueLayout(publication)
                layoutHolder = PageListHolder(0)
                pages.setEndElementListener(PagesSaveListener(layoutHolder))
                pages.getChild("http://tempuri.org/", "Page").setStartElementListener(PageElementParser(layoutHolder, layout))
            } else {
                layoutHolder = null
            }

            // Runs before the request, so the old expunge rows are gone even if the fetch then
            // fails.
            ExpungesTable.deleteExpunged(publication)
            val expunges = ourInfo.getChild("http://tempuri.org/", "Expunges")
            ExpungeParser(publication, expunges)
            val rootContentHandler = root.contentHandler

            // AssertionError is not an Exception, hence the separate catch. On either failure the
            // method returns before any field below is written.
            try {
                NdRequest.fetchXml(randomRequest, rootContentHandler)
            } catch (e: AssertionError) {
                Timber.e(e)
                return false
            } catch (e: Exception) {
                Timber.e(e)
                return false
            }

            // Locks the publication so that other holders of its monitor never see a half-written
            // article list.
            synchronized(publication) {
                publication.articles = articles
            }
            // MaxNumberOfScreenshot takes precedence: a parsed 0 gives override 1, any other
            // number gives 0. Only when it is absent is ScreenshotProtectionLevel copied
            // unchanged.
            val maxScreenshots2 = maxScreenshots.value
            if (maxScreenshots2 != null) {
                publication.screenLockOverride = if ((maxScreenshots2 as Int) == 0) 1 else 0
            } else {
                val screenshotLevel2 = screenshotLevel.value
                if (screenshotLevel2 != null) {
                    publication.screenLockOverride = screenshotLevel2 as Int
                }
            }

            // ExpungeVersion and ExpungeID listeners both write this one holder, and its value
            // must be a String or null.
            publication.expungeVersion = expungeVersion.value as String?
            publication.downloadDate = Date()
            MyLibraryItemDbAdapter.updateDownloadDate(publication)
            // Bit 64 is set only when the parse produced at least one page, so the next activate
            // skips the Pages element.
            if (layoutHolder != null && layoutHolder.pages != null && layoutHolder.pages!!.size > 0) {
                publication.flags.set(publication.flags.get() or 64)
                publication.isDirty()
            }
            // Failures in event delivery are logged and reported but do not change the result.
            try {
                EventBus.instance.accept(DownloadEvent(publication, -1, null))
            } catch (th: Throwable) {
                Timber.e(th)
                DraviNoApp.getExistingInstance().errorReporter.onError(th)
            }

            MyLibraryItemDbAdapter.updateItem(publication)
            return true
        }
        // Example: offline with three thumbnail URLs queued returns true; offline with none queued
        // returns false.
        return !thumbnailCacheTask.pendingItems.isEmpty()
    }

    /**
     * Percentage from 0 to 100 over all listed parts. When every part is either flagged done or
     * knows its total, real byte counts are summed. Otherwise each part counts by sizeHint, scaled
     * by bytesDone over bytesTotal.
     */
    fun getProgress(): Int {
        val list = tasks
        var isCached = 1
        val iterator = list.iterator()
        while (iterator.hasNext()) {
            val downloadTask = iterator.next()
            // isCached stays 1 only if every part has its flag bit set or a non-zero bytesTotal;
            // one unknown part switches to the weighted mode.
            val switchedOver = (publication.flags.get() and downloadTask.flag) != 0
            val state = when {
                switchedOver -> 1
                downloadTask.bytesTotal != 0L -> 1
                else -> 0
            }
            isCached = isCached and state
        }
        val (total, doneBytes) = list.fold(0L to 0L) { (total, doneBytes), task ->
            val switchedOver = (publication.flags.get() and task.flag) != 0

            val done = when {
                isCached != 0 -> when {
                    switchedOver -> task.file.length()
                    else -> task.bytesDone
                }
                // Weighted mode, for example: parts with sizeHint 34 (flag set) and 60 (bytesTotal
                // 0) give done 34 and total 94, so the result is 36.
                switchedOver -> task.sizeHint
                task.bytesTotal != 0L -> task.sizeHint * task.bytesDone / task.bytesTotal
                else -> 0L
            }
            val key2 = when {
                isCached != 0 -> when {
                    switchedOver -> task.file.length()
                    else -> task.bytesTotal
                }
                else -> task.sizeHint
            }
            (total + key2) to (doneBytes + done)
        }
        // An empty task list, or parts whose sizes sum to 0, reports 0 rather than dividing by
        // zero.
        if (total == 0L) {
            return 0
        }
        // done is capped at total, so a file that grew past its reported size still shows 100. The
        // float result is truncated, not rounded.
        return ((if (doneBytes > total) total else doneBytes) * 100L * 1.0f / total).toInt()
    }

    fun getStatus(): Int {
        return publication.flags.get()
    }

    /**
     * Clears bits 0x200 and 0x8, the flags of IndexTask and ZipTask, plus bit 0x1. It then deletes
     * the files of those two parts and drops the issue from the library catalog.
     */
    fun clearIndex() {
        publication.flags.set(publication.flags.get() and 0x209.inv())
        val layoutDir = publication.layoutDir
        if (layoutDir.exists()) {
            layoutDir.delete()
        }

        val file = File(publication.getCacheRoot(true), "index")
        if (file.exists()) {
            file.delete()
        }
        DraviNoApp.getExistingInstance().myLibraryCatalog.removeIssue(publication)
    }

    open fun start() {
        "start $publication".also {
            Timber.tag("MyLibraryItemDownloader").d(it)
        }

        // activate runs on the IO scheduler; its Boolean result goes to RetryHandler and any error
        // to ErrorLogger.
        Single.fromCallable(this::activate)
            .subscribeOn(Schedulers.io())
            .subscribe(RetryHandler(this, 19), ErrorLogger(9))
    }

    /**
     * Does nothing while coverTask holds a job. Otherwise it fetches the catalog entry for
     * publication.cid from the current service and handles the result on the computation
     * scheduler.
     */
    fun loadCover() {
        if (coverTask.get() != null) {
            return
        }
        CatalogCallable.fetchCatalog(DraviNoApp.getExistingInstance().serviceManager.getCurrentService(), publication.cid)
            .observeOn(Schedulers.computation())
            .subscribe(CallbackDispatcher(this, 22), CallbackRouter(this, 19))
    }

    fun loadWidget() {
        if (widgetTask.get() != null) {
            return
        }

        // The image URL is chosen for the widget's pixel width; an empty URL means no widget image
        // is fetched.
        val pageUrl = publication.getPageImageUrl(DraviNoApp.getExistingInstance().appContext.resources.getDimensionPixelSize(R.dimen.widget_mylibrary_width))
        if (TextUtils.isEmpty(pageUrl)) {
            return
        }

        val pendingItems = ArrayList<String>().apply {
            add(pageUrl)
        }
        // The first argument sits where ItemTask passes its priority; the file goes into
        // thumbnailDir.
        val task = ProgressDownloadTask(10, pendingItems, publication.thumbnailDir, publication)
        task.completionListener.set(DownloadCallback(this))

        // Only the thread that installs its task submits it. If another task is already set, this
        // one is dropped. The loop only repeats when the slot was emptied between the two reads.
        while (!widgetTask.compareAndSet(null, task)) {
            if (widgetTask.get() != null) {
                return
            }
        }
        queue.submit(task)
    }

    /**
     * Works on the tasks copy and clears every slot before removing or cancelling its job, so a
     * concurrent execute or loadWidget can claim the slot afresh.
     */
    fun cancelAll() {
        widgetTask.getAndSet(null)?.apply {
            queue.getRemoveTask(this)
        }
        this.tasks.forEach { t1 ->
            t1.activeJob.getAndSet(null)?.let(queue::getRemoveTask)
        }
        renderTask.getAndSet(null)?.cancel()
    }

    /**
     * Null is ignored. Otherwise the part's job is taken off the queue and the part is dropped
     * from activeTasks.
     */
    fun removeTask(downloadManager: ItemTask?) {
        downloadManager?.apply {
            activeJob.getAndSet(null)?.let(queue::getRemoveTask)
            synchronized(activeTasks) {
                activeTasks.remove(this)
            }
        }
    }

    companion object {

        /**
         * Renders page 1 at the given scale into a PNG in the cache; if that file already exists
         * and is non-empty, nothing is rendered.
         */
        @JvmStatic
        fun renderPreview(instance: LibraryDownloader, pitch: Float, document: PdfDocumentController) {
            val pdf: PdfDocument? = document.getPage(1)

            pdf?.apply {
                // The name is the scale in percent: pitch 1.5 gives "page-150" and pitch 0.333
                // gives "page-33".
                val file =
                    File(instance.publication.getCacheSubDir("/pdfcache/1"), String.format(Locale.US, "page-%.0f", 100f * pitch))
                if (!(!file.exists() || file.length() <= 0)) {
                    return
                }
                val width = (getWidth(1) * pitch).toInt()
                val height = getHeight(1)
                try {
                    // The width and height of page 1 are each scaled by pitch and truncated: a
                    // 600x800 page at pitch 0.5 gives a 300x400 bitmap.
                    val bitmap = Bitmap.createBitmap(width, (height * pitch).toInt(), Bitmap.Config.ARGB_8888)
                    Canvas(bitmap).drawColor(Color.WHITE)
                    val background = instance.publication.backgroundColor
                    // The file is written only when rendering reports success. For background
                    // 0x336699, subtracting 0x1000000 yields the Int 0xFF336699.
                    if (renderPageToBitmapWithBackground(
                            bitmap, 1, pitch, pitch,
                            when {
                                // makes the stored RGB colour opaque
                                background > 0 -> background - 0x1000000
                                else -> Color.WHITE
                            }
                        )
                    ) {
                        try {
                            file.parentFile.mkdirs()
                            FileOutputStream(file).use {
                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
                            }
                            // Any failure from mkdirs to recycle is logged, and the method simply
                            // returns.
                            bitmap.recycle()
                        } catch (th: Throwable) {
                            Timber.e(th)
                        }
                    }
                } catch (th: Throwable) {
                    Timber.e(th)
                }
            }
        }
    }

    /**
     * One downloadable part. flag is its bit in publication.flags, priority is passed to its
     * ProgressDownloadTask, and size becomes the sizeHint weight that getProgress uses.
     */
    abstract inner class ItemTask(@JvmField val flag: Int, @JvmField val cacheable: Boolean, val priority: Int, size: Int) {

        /** The downloader this part belongs to. */
        @JvmField val owner: LibraryDownloader = this@LibraryDownloader

        var started = false

        @JvmField var fileReady = false

        var paused = false

        /** Set once this part's download has reported, successfully or not. */
        @JvmField var finished = false

        /** Set when this part, after failing verification, was submitted a second time. */
        @JvmField var retried = false

        /**
         * Volatile because the download thread writes the byte counts while getProgress reads them
         * from another thread. A bytesTotal of 0 means the total is still unknown.
         */
        @Volatile
        @JvmField var bytesDone = 0L

        @Volatile
        @JvmField var bytesTotal = 0L

        @Volatile
        var sizeHint: Long = size.toLong()
        /**
         * URLs for this part, handed to its job; an empty list sends enqueue to the cache check
         * instead of the queue.
         */
        @JvmField val pendingItems = ArrayList<String>(6)
        /**
         * This part's single in-flight job, claimed in execute and cleared by cancelAll or
         * removeTask.
         */
        @JvmField val activeJob = AtomicReference<ProgressDownloadTask>()

        abstract val file: File

        open fun onStart() {}

        /**
         * Needs a job already set by execute, and otherwise returns at once. With no URLs it runs
         * CacheCheckSource on IO and delivers the result on the computation scheduler. With URLs
         * it loads them into the job and submits it.
         */
        fun enqueue() {
            val task = activeJob.get() ?: return
            if (pendingItems.isEmpty()) {
                Single.create(CacheCheckSource(this@LibraryDownloader, 22))
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .subscribe(TaskCallbackAdapter(this@LibraryDownloader, 20) as io.reactivex.functions.Consumer<Any?>)

                return
            }
            task.apply {
                urls = pendingItems
            }

            queue.submit(task)
        }

        /**
         * Creates and claims this part's job with listeners for progress and completion, then
         * submits it directly or hands it to enqueue. A part that already has a job is left
         * unchanged.
         */
        fun execute() {
            if (activeJob.get() != null) {
                return
            }
            val pendingItems2 = pendingItems
            val task = ProgressDownloadTask(priority, pendingItems2, file, publication).apply {
                progressListener.set(PartProgressListener(this@ItemTask))
                completionListener.set(PartCompletionListener(this@ItemTask))
            }
            // As in loadWidget, a job created by a losing thread is discarded, never submitted.
            while (!activeJob.compareAndSet(null, task)) {
                if (activeJob.get() != null) {
                    return
                }
            }
            if (!pendingItems.isEmpty()) {
                queue.submit(task)
            } else {
                enqueue()
            }
        }

        init {
            sizeHint = size.toLong()
        }
    }

    /**
     * Flag 0x10 and weight 34. The other parts weigh 60, 1, 2, 3 and 60, so pages and zooms
     * dominate the weighted progress.
     */
    inner class CoverTask : ItemTask(0x10, true, 5, 34) {
        override val file: File
            get() = publication.pagesDir
    }

    inner class LayoutTask : ItemTask(0x20, true, 1, 60) {
        override val file: File
            get() = publication.zoomsDir
    }

    inner class ZipTask : ItemTask(0x8, true, 10, 1) {
        override val file: File
            get() = publication.layoutDir

        /**
         * Sets bit 1024 atomically with getAndUpdate, so concurrent flag writers are not
         * overwritten. It then starts CacheLoadTask on the shared runner rather than on queue.
         */
        override fun onStart() {
            publication.flags.getAndUpdate { it or 1024 }
            publication.isDirty()
            TaskRunner.instance.submit(CacheLoadTask(this@LibraryDownloader))
        }
    }

    inner class PagesTask : ItemTask(0x800, true, 5, 2) {
        override val file: File
            get() = publication.smallPagesDir
    }

    inner class IndexTask : ItemTask(0x200, true, 5, 3) {
        override val file: File
            get() = File(publication.getCacheRoot(true), "index")
    }

    inner class ThumbnailCacheTask : ItemTask(0x80, false, 1, 60) {
        override val file: File
            get() = publication.pdfDir

        /**
         * Clears the stored PDF ranges first. Publications with a subscription stop there; the
         * others start one PageRenderTask.
         */
        override fun onStart() {
            publication.deletePdfRanges()
            if (publication.hasSubscription()) {
                return
            }
            if (renderTask.get() == null) {
                val task = PageRenderTask(this@LibraryDownloader)
                // The loop exits once some thread has installed a render task; only the thread
                // whose compareAndSet succeeds submits.
                do {
                    if (renderTask.compareAndSet(null, task)) {
                        TaskRunner.instance.submit(task)
                        return
                    }
                } while (renderTask.get() == null)
            }
        }
    }
}
