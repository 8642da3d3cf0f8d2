package app.pdfcache

import app.download.Issue
import app.download3.DownloadTask
import java.io.File

class PageRange {
    var pageIndex = 0
    var revision = 0
    var retryCount = 0
    val pendingFiles = ArrayList<Any>(6)
    var owner: DownloadTask? = null
    fun fileFor(mItem: Issue): File {
        return File(mItem.getCacheRoot(true), toString())
    }

    override fun toString(): String {
        // This string is the cache file name: pageIndex 3, revision 2 gives "pdf_3-2". Changing
        // the format stops existing cached files from being found.
        return String.format("pdf_%s-%s", pageIndex, revision)
    }
}
