package app.pdfcache

import app.download.Issue
import app.download3.DownloadTask
import java.io.File

class PageRange {
    @JvmField var firstPage = 0
    @JvmField var lastPage = 0
    @JvmField var progress = 0
    @JvmField val source = ArrayList<String>(6)
    @JvmField var downloadTask: DownloadTask? = null
    fun getFile(mItem: Issue): File {
        return File(mItem.getCacheRoot(true), toString())
    }

    override fun toString(): String {
        // This string is the cache file name: pages 3 to 5 give "pdf_3-5". Changing
        // the format stops existing cached files from being found.
        return String.format("pdf_%s-%s", firstPage, lastPage)
    }
}
