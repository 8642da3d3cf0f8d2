package downloads

import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.atomic.AtomicReference

/**
 * One file to fetch: the first of [urls] that answers is saved to [path]. [priority] orders it
 * among other requests, [source] is what the file belongs to. The [listener] set at run time is
 * told the outcome.
 */
class DownloadRequest(
    val priority: Int,
    val urls: List<String>,
    val path: File,
    val source: Any?,
) : Runnable {

    val listener = AtomicReference<Listener?>()

    /** Told once per run: the saved file, or the failure of the last URL tried. */
    interface Listener {
        fun onDownloaded(request: DownloadRequest, file: File)

        fun onFailed(request: DownloadRequest, error: Throwable)
    }

    override fun run() {
        var lastError: Throwable = IllegalStateException("No URL to download from")
        for (url in urls) {
            try {
                val connection = URL(url).openConnection() as HttpURLConnection
                try {
                    if (connection.responseCode !in 200..299) {
                        throw java.io.IOException("HTTP ${connection.responseCode} for $url")
                    }
                    path.parentFile?.mkdirs()
                    // Written to a side file first, so a broken transfer never replaces a good image.
                    val partial = File(path.path + ".part")
                    connection.inputStream.use { input -> partial.outputStream().use { input.copyTo(it) } }
                    if (!partial.renameTo(path)) {
                        partial.copyTo(path, overwrite = true)
                        partial.delete()
                    }
                } finally {
                    connection.disconnect()
                }
                listener.get()?.onDownloaded(this, path)
                return
            } catch (e: Exception) {
                lastError = e
            }
        }
        listener.get()?.onFailed(this, lastError)
    }
}
