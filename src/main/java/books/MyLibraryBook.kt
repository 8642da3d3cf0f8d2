/*
 * Library item holding a book and its licence, mirrored as BookWithLicense JSON in fallbackName.
 * The JSON constructor parses that form, while the other constructor and both setters write it
 * through customDateGson. Most Issue properties derive from book and fall back to empty or zero
 * values when it is null. unregister() first removes the item from the catalog and the item and
 * books tables. It then hands page, expunge, stats and cache cleanup to a BookRemovalTask on
 * TaskRunner.
 */
package books

import app.DraviNoApp
import app.core.TaskRunner
import app.download.Issue
import app.library.db.MyLibraryItemDbAdapter
import app.library.db.MyLibraryStatsDbAdapter
import app.db.expunges.ExpungesTable
import app.files.IoUtils
import app.pages.PageStore
import app.purchase.BookWithLicense
import app.storage2.GsonProvider
import com.evsanor.dravino.android.core.catalog.Publication
import com.evsanor.dravino.android.core.catalog.books.data.model.Book
import com.evsanor.dravino.android.core.catalog.books.data.model.License
import logging.Logger

class MyLibraryBook : Issue {
    var book: Book? = null
        private set
    var license: License? = null
        private set

    /** The publication links of the current licence (BookOpener.applyLicense keeps only its own). */
    val publicationHrefs = ArrayList<String>()

    /** The licence was fetched with a refresh; the next licence request asks for one again. */
    var isNeedsRefresh = false

    /** The item waits to be synchronised with the user's library on the server. */
    var isPendingSync = false

    /** No licence is stored for this book yet. */
    val isLicenseRequired: Boolean
        get() = license == null
    /**
     * Never reassigned, so serviceName is always the empty string.
     */
    private val _serviceName: String = ""
    /**
     * Returned by getIssueIdentity(). Its cid is read from this item's book each time it is asked
     * for.
     */
    private val bookInfo: BookInfo

    override val serviceName: String
        get() = _serviceName

    /**
     * The raw JSON is stored first. If it parses, the setters overwrite it with re-serialised
     * JSON, but only when the parsed book is non-null.
     */
    constructor(json: String?) {
        fallbackName = json
        catalogItem = Publication.PublicationType.Book
        // Matches the 128 the task in LicenseDownloadJob is built with and tests in the status.
        flagMask = 128
        if (json != null) {
            val info = GsonProvider.customDateGson
                .fromJson(json, BookWithLicense::class.java)
            if (info != null) {
                setBook(info.book)
                setLicense(info.license)
            }
        }
        bookInfo = BookInfo(this)
    }

    constructor(book: Book?, license: License?) {
        // fallbackName is set before the setters run, so it holds JSON even when book is null.
        fallbackName = GsonProvider.customDateGson.toJson(BookWithLicense(book, license), BookWithLicense::class.java)
        catalogItem = Publication.PublicationType.Book
        flagMask = 128
        setBook(book)
        setLicense(license)
        bookInfo = BookInfo(this)
    }

    /**
     * With a null book, fallbackName keeps its previous value.
     */
    fun setBook(book: Book?) {
        this.book = book
        book?.let {
            fallbackName =
                GsonProvider.customDateGson.toJson(
                    BookWithLicense(book, this.license),
                    BookWithLicense::class.java
                )
        }
    }

    /**
     * fallbackName is refreshed only if a book is already set; otherwise the licence lives only in
     * the field.
     */
    fun setLicense(license: License?) {
        this.license = license
        book?.let {
            fallbackName = GsonProvider.customDateGson.toJson(
                BookWithLicense(it, license),
                BookWithLicense::class.java
            )
        }
    }

    override val cid: String
        get() = book?.cid ?: ""

    override val issueVersion: Int
        get() = 0

    override val previewUrl: String?
        get() = book?.previewUrl

    override val title: String
        get() = book?.title ?: ""

    override val isSponsored: Boolean
        get() = book?.isSponsored ?: false

    /**
     * An active download is stopped before the item is removed, and file cleanup runs later on
     * TaskRunner.
     */
    override fun unregister() {
        if (hasDownloadFlag()) {
            attemptToStop()
        }
        DraviNoApp.getExistingInstance().myLibraryCatalog.removeItem(this, true)
        MyLibraryItemDbAdapter.deleteItem(this)

        val cid = cid

        val helper = DraviNoApp.getExistingInstance().databaseHelper!!
        val db = helper.openDatabase()
        if (null != db) {
            try {
                // A failed row delete is only logged; the removal task is still submitted.
                db.delete("books", "cid=?", arrayOf(cid))
            } catch (ex: Exception) {
                Logger.logger.d(ex)
            }
        }
        TaskRunner.instance.submit(BookRemovalTask(this, this))
    }

    override fun getSourceName(): String = ""

    override fun getIssueIdentity(): app.layout4.Issue {
        return bookInfo
    }

    /**
     * Example: a book with cid abc gives "book_id_abc", and no book gives "". The removal task
     * uses this value as the stats key.
     */
    override fun getIssueId(): String {
        return book?.let {
            "book_id_" + it.cid
        } ?: ""
    }

    override fun getExpungeName(): String {
        return ""
    }

    /**
     * unregister passes the same object as both item and book. The catalog removal at the end runs
     * with false, after the earlier call with true.
     */
    private class BookRemovalTask internal constructor(private val item: Issue, private val book: MyLibraryBook) : TaskRunner.ManagedTask() {
        override fun run() {
            PageStore.deletePages(item)
            ExpungesTable.deleteExpunged(item)

            MyLibraryStatsDbAdapter.deleteStatsForIssue(book.getIssueId())

            book.deleteCache()

            IoUtils.deleteDirectory(book.cacheDir)

            DraviNoApp.getExistingInstance().myLibraryCatalog.removeItem(item, false)
        }
    }
}
