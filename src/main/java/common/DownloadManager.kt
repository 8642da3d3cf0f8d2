package common

import java.util.concurrent.CopyOnWriteArraySet

/**
 * Tells screens that an issue download has finished. The download service calls
 * notifyDownloadCompleted; the reader listens while it is in front.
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
