package watchers

import android.content.Context
import app.cache.core.CacheTask
import app.download.Issue
import com.evsanor.dravino.android.core.ixnotor.manager.DQSyncWorker

/**
 * Cache manager the background delivery gives each library issue: the issue's parts are fetched by
 * the worker's own download manager (not through the download service), and the worker's
 * notifier shows the progress.
 */
class SearchTextWatcher(
    issue: Issue,
    @JvmField val worker: DQSyncWorker,
    @JvmField val context: Context
) : CacheTask(issue) {

    override fun onStart() {
        val issue = item as Issue
        worker.deliveryTracker.enqueue(issue)
        worker.statusStore.updateDownloadNotification(context)
    }

    override fun onStop() {
        val issue = item as Issue
        worker.deliveryTracker.stopTask(issue.getCreatedTime())
        worker.statusStore.updateDownloadNotification(context)
    }
}
