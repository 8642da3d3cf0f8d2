package app.articles

import app.core.NetworkUtils
import app.core.TaskRunner
import app.stats.ReadingStatistics
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Keeps a batch of reading events made while offline and sends it, once, as soon as the network
 * is back.
 */
class OfflineEventUploadTask(private val uploader: ArticleEventUploader, private val session: ReadingStatistics) :
    TaskRunner.ManagedTask() {

    private val sent = AtomicBoolean(false)

    override fun run() {
        if (NetworkUtils.isOnline()) {
            send()
        } else {
            NetworkUtils.addListener {
                if (NetworkUtils.isOnline()) send()
            }
        }
    }

    private fun send() {
        if (!isCancelled && sent.compareAndSet(false, true)) {
            TaskRunner.getInstance().execute(EventBatchUploadTask(uploader, session))
        }
    }
}
