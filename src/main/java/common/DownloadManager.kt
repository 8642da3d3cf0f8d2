package common

import java.util.concurrent.CopyOnWriteArraySet

/**
 * Tells screens that a download has finished: each part of an issue as it arrives (PartCompletionListener) and the
 * whole issue (MyLibraryCatalog.onItemDownloaded); the reader listens while it is in front.
 */
object DownloadManager {
    @JvmField
    val listeners = CopyOnWriteArraySet<Listener>()

    interface Listener {
        fun onDownloadCompleted()
    }

    @JvmStatic
    fun notifyDownloadCompleted() {
        for (listener in listeners) {
            listener.onDownloadCompleted()
        }
    }
}
