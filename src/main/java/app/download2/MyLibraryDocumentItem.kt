/*
 * Represents a featured document as a library item. The document model is kept in memory and also,
 * as JSON, in fallbackName, from which the string constructor rebuilds it. Reading and download
 * state live in bit flags. Each change is written through MyLibraryItemDbAdapter under issueKey,
 * and downloads are started or cancelled through the app's downloadCommands. setReadingState,
 * clearReadingState, setDirty and cancelPending call one another, so one call may set, persist and
 * clear bits in turn. unregister removes the item from the catalog and the database at once, then
 * deletes its stored data on a background task.
 */
package app.download2

import android.text.TextUtils
import app.DraviNoApp
import app.cache.EventBus
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.evsanor.dravino.android.core.catalog.Publication
import com.evsanor.dravino.android.publications.featured.data.model.FeaturedDocumentDto
import com.evsanor.dravino.android.publications.featured.data.model.FeaturedDocumentFormatDto
import com.evsanor.dravino.android.publications.featured.data.model.FeaturedDocumentFormatPageDto
import com.evsanor.dravino.android.publications.featured.data.model.FeaturedDocumentFormatPageElementAreaDto
import com.evsanor.dravino.android.publications.featured.data.model.FeaturedDocumentFormatPageElementDto
import com.evsanor.dravino.android.publications.featured.data.model.FeaturedDocumentThumbnailDto
import com.evsanor.dravino.android.publications.featured.data.model.FeaturedItem
import app.core.NetworkUtils
import app.core.TaskRunner
import app.library.db.MyLibraryItemDbAdapter
import app.library.db.MyLibraryStatsDbAdapter
import app.download.Issue as LibraryItem
import e10.p_2
import e10.v_2
import app.download3.IssueHolder
import app.db.expunges.ExpungesTable
import app.files.IoUtils
import app.issues.CatalogLoader
import app.layout4.Issue as LayoutIssue
import app.pages.PageStore
import app.social.ConfigLoader
import java.io.IOException

class MyLibraryDocumentItem : LibraryItem {
    /**
     * Assigned by both constructors. Reading it before assignment throws
     * UninitializedPropertyAccessException, and the getters below all read it.
     */
    lateinit var document: FeaturedItem.Document

    /**
     * Built on the first getIssueIdentity call and then reused, so callers always get the same
     * DocumentItem for this item.
     */
    private val documentLazy : LayoutIssue by lazy { DocumentItem(this) }


    override val cid: String get() = document.id.toString()
    override val title: String get() = document.title

    /** The document's folder in the library storage; the reader keys a document's reading map by it. */
    val path: java.io.File get() = getCacheRoot(false)
    override fun getIssueId(): String {
        return "doc_id_" + document.id
    }

    /**
     * Joins the decimal text of the id and ownerId and parses the result as a Long. For example,
     * id 42 with ownerId 7 gives 427, and a null ownerId appends 0, giving 420. A non-Int id
     * contributes its hashCode, which may be negative. Text too long for a Long makes toLong throw
     * NumberFormatException.
     */
    fun getStableId(): Long {
        val id = (document.id as? Int) ?: document.id.hashCode()
        val ownerId = document.ownerId ?: 0
        return ("$id$ownerId").toLong()
    }

    override fun getExpungeName(): String {
        return ""
    }

    override fun getSourceName(): String {
        return ""
    }

    override val serviceName: String get() = ""

    override val issueVersion: Int get() = 0

    /**
     * Caches the count in downloadState and computes it only while that value is 0, so a computed
     * 0 is recomputed on every call. It takes the first format whose page list isn't empty, so
     * formats of 0 and 12 pages give 12. A null format or null page list also passes the test and
     * yields 0. Null formats give 0. If every page list is empty, first throws
     * NoSuchElementException.
     */
    fun countPages(): Int {
        var pageCount = 0
        if (downloadState == 0) {
            val elementCount = document.formats?.first { !(it?.pages?.size == 0) }?.pages?.size
            if (elementCount != null) {
                pageCount = elementCount
            }
            downloadState = pageCount
        }
        return downloadState
    }

    override fun getPageImageUrl(i: Int): String? {
        // Reads the current value of the ConfigLoader subject; a missing config or an empty
        // configKey yields null.
        val config = ConfigLoader.getInstanceSubject().value as ConfigLoader?
        val configKey = config?.configKey
        // base url followed by the thumbnail image id
        if (TextUtils.isEmpty(configKey)) return null
        // The page number is ignored: every page gets the thumbnail image URL. Without a thumbnail
        // image id there is none.
        return document.thumbnail?.imageId?.let { String.format("%s%s", configKey, it) }
    }

    /**
     * Returns the thumbnail width, or 0 without a thumbnail; getVersion returns the thumbnail
     * height the same way.
     */
    fun getPageWidth(): Int {
        return document.thumbnail?.width ?: 0
    }

    /**
     * Only the exact, case-sensitive string "RTL" counts; any other value, or null, returns false.
     */
    override fun isRightToLeft(): Boolean {
        return document.readingDirection == "RTL"
    }

    override fun loadPagesObservable(b: Boolean): v_2<*> {
        return p_2(CatalogLoader(this, 1)).o(n10.a_2.b)
    }

    override fun startReading() {
        setReadingState(true)
    }


    /**
     * True ORs in 0x1100, setting both 0x100 and 0x1000; false sets 0x100 and clears 0x1000.
     * Starting from 0x2, true gives 0x1102, and a later false gives 0x0102. The flags are
     * persisted before cancelPending, which may change and persist them again.
     */
    override fun setReadingState(b: Boolean) {
        if (b) {
            flags.set(flags.get() or 0x1100)
        } else {
            flags.set((flags.get() or 0x100) and 0x1000.inv())
        }
        if (b) {
            EventBus.accept(IssueHolder(this))
        }
        MyLibraryItemDbAdapter.updateState(flags.get(), issueKey)
        cancelPending()
    }

    override fun clearDialog() {
        progressCallback = null
    }

    override fun stopReading() {
        clearReadingState()
    }

    /**
     * Clears both 0x100 and 0x1000, so 0x1102 becomes 0x2, and persists the result. It then calls
     * setDirty(true), which may queue a download again.
     */
    override fun clearReadingState() {
        flags.set(flags.get() and 0x1100.inv())
        MyLibraryItemDbAdapter.updateState(flags.get(), issueKey)
        setDirty(true)
    }

    override fun setProgressCallback(pl: LibraryItem.ProgressListener?) {
        progressCallback = pl
    }

    /**
     * Does nothing without the download flag. Otherwise it drops the progress listener, cancels
     * the download command keyed by createdTime, clears bit 2 and persists the flags.
     */
    fun cancelPending() {
        if (!hasDownloadFlag())
            return
        progressCallback = null
        DraviNoApp.getExistingInstance().services.downloadCommands.cancel(createdTime)
        flags.set(flags.get() and 2.inv())
        MyLibraryItemDbAdapter.updateState(flags.get(), issueKey)
    }

    /**
     * The item leaves the catalog and the item table at once. Its pages, expunge records, stats,
     * cache and directory are deleted later on a TaskRunner task, which then removes it from the
     * catalog a second time.
     */
    override fun unregister() {
        if (hasDownloadFlag()) {
            cancelPending()
        }
        val dltMan = DraviNoApp.getExistingInstance().myLibraryCatalog
        dltMan.removeItem(this, false)
        MyLibraryItemDbAdapter.deleteItem(this)
        TaskRunner.instance.execute(object : TaskRunner.ManagedTask() {
            override fun run() {
                PageStore.deletePages(this@MyLibraryDocumentItem)
                ExpungesTable.deleteExpunged(this@MyLibraryDocumentItem)
                MyLibraryStatsDbAdapter.deleteStatsForIssue(issueId)
                deleteCache()
                IoUtils.deleteDirectory(cacheDir)
                DraviNoApp.getExistingInstance().myLibraryCatalog.removeItem(this@MyLibraryDocumentItem, false)
            }
        })
    }

    override fun setDirty(force: Boolean) {
        // && binds tighter than ||, so force overrides only the in-progress check. An expunge
        // version or a download flag always returns early.
        if (hasExpungeVersion() || hasDownloadFlag() || isInProgress() && !force)
            return
        // An item that isn't visible, on an unmetered network with auto-download enabled, enters
        // the reading state; otherwise only bit 2 is set. In either case the download command is
        // started for issueKey.
        if (!isVisible && !NetworkUtils.isMetered() && DraviNoApp.getExistingInstance().userSettings.isAutoDownloadEnabled) {
            setReadingState(true)
        } else {
            flags.set(flags.get() or 2)
        }
        DraviNoApp.getExistingInstance().services.downloadCommands.start(issueKey)
    }

    override fun getVersion(): Int {
       return document.thumbnail?.height ?: 0
    }

    override fun getIssueIdentity(): LayoutIssue? {
        return documentLazy
    }

    /**
     * Rebuilds the document from JSON in the form the other constructor writes and keeps the raw
     * string as fallbackName. A null string throws Exception("Null value"), which the IOException
     * handler doesn't catch, so construction fails.
     */
    constructor(documentString: String?) : super() {
        catalogItem = Publication.PublicationType.Document
        fallbackName = documentString
        flagMask = 132
        try {
            var document: FeaturedDocumentDto? = null
            if (documentString != null) {
                val gson = GsonBuilder().create()
                document = gson.fromJson(documentString, FeaturedDocumentDto::class.java)
            }
            if (document == null) {
                throw Exception("Null value")
            }
            this.document = document.toDocument()
        } catch (e: IOException) {
            val logger = t80.a_2.a
            logger.n("MyLibraryDocumentItem")
            logger.d(e)
        }
        pageCount = 0
    }

    /**
     * Serializes the document into FeaturedDocumentDto JSON, the form the string constructor
     * parses, and stores it as fallbackName. Both constructors set the same flagMask and a
     * pageCount of 0.
     */
    constructor(document: FeaturedItem.Document) : super() {
        catalogItem = Publication.PublicationType.Document
        this.document = document
        val gson: Gson = GsonBuilder().create()

        val documentTumbnail = document.thumbnail
        var thumbnailDto: FeaturedDocumentThumbnailDto? = null
        if (documentTumbnail != null) {
            thumbnailDto = FeaturedDocumentThumbnailDto(
                documentTumbnail.width,
                documentTumbnail.height,
                documentTumbnail.imageId
            )
        }
        // Null formats and null pages are dropped before mapping. Element and area lists are
        // copied as they are, and a null element list stays null.
        val formats = document.formats?.filterNotNull()?.map { format ->
            FeaturedDocumentFormatDto(
                format.contentType,
                format.contentId,
                format.contentLength,
                format.pages?.filterNotNull()?.map { page ->
                    FeaturedDocumentFormatPageDto(
                        page.pageNumber,
                        page.width,
                        page.height,
                        page.imageId,
                        page.elements?.map { element ->
                            FeaturedDocumentFormatPageElementDto(
                                element.url,
                                element.type,
                                element.areas.map { area ->
                                    FeaturedDocumentFormatPageElementAreaDto(
                                        area.x,
                                        area.y,
                                        area.width,
                                        area.height
                                    )
                                }
                            )
                        }
                    )
                }
            )
        }


        fallbackName = gson.toJson(
            FeaturedDocumentDto(
                document.id,
                document.title,
                document.language,
                document.readingDirection,
                document.ownerId,
                thumbnailDto,
                formats
            )
        )
        flagMask = 132
        pageCount = 0
    }
}
