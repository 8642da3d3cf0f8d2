package catalog

import app.core.TaskRunner
import downloads.DownloadRequest
import java.io.File
import java.util.concurrent.atomic.AtomicReference

/**
 * The two masthead images of a publication (white for dark backgrounds, colour for light ones):
 * where they are kept, the runner that downloads them, and the request of each that is in flight
 * (at most one each).
 */
open class MastheadImages(val source: Source, val downloader: Downloader) {

    val whiteRequest = AtomicReference<DownloadRequest?>()
    val colorRequest = AtomicReference<DownloadRequest?>()

    /** Where the publication keeps its masthead images. */
    interface Source {
        fun whiteImagePath(): File

        fun colorImagePath(): File
    }

    /** Runs the download requests in the background. */
    class Downloader(private val runner: TaskRunner) {
        fun enqueue(request: DownloadRequest) {
            runner.execute(request)
        }
    }
}
