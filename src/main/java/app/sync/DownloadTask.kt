package app.sync

import android.content.Context
import app.DraviNoApp
import books.MyLibraryBook
import app.cache.core.CacheTask
import app.core.NetworkUtils
import app.download.DownloadState
import app.download.Issue as MyLibraryItem
import com.evsanor.dravino.android.core.ixnotor.manager.DQSyncWorker

class DownloadTask(
    val libraryItem: MyLibraryItem,
    val worker: DQSyncWorker,
    val context: Context,
) : CacheTask(libraryItem) {

    override fun onStart() {
        val logger = t80.a_2.a
        logger.n("getMyLibraryDownloadingViaWorker")
        logger.a("startDownloadingProcess")
        val item = libraryItem
        // The listener is attached before any state checks, so progress is tied to this worker and
        // context.
        item.setProgressCallback(ParallaxBinding(worker, context, item))
        val downloadFile = item.cacheDirFile
        val tracker = worker.deliveryTracker
        // An item with a download file but no data file on disk is untracked and reset. Any other
        // item is marked as in progress, as the download service marks the issue it enqueues (the
        // worker waits while its running download holds that mark), and tracked.
        if (downloadFile != null && !item.getCacheRoot(true).exists()) {
            // Pause when offline, or when Wi-Fi only is set and there is no Wi-Fi
            if ((!NetworkUtils.isConnected() ||
                    DraviNoApp.getExistingInstance().getUserSettings().isDataAccessWifi && !NetworkUtils.isWifi()) &&
                !item.hasDownloadFlag() && item.isInProgress()
            ) {
                item.pauseDownload()
            }
            if (item is MyLibraryBook) {
                tracker.stopBookTask(item.cid)
            } else {
                tracker.stopTask(item.getCreatedTime())
            }
            item.resetDownload()
        } else {
            item.queueDownload()
            tracker.enqueue(item)
        }
    }

    override fun onStop() {
        val logger = t80.a_2.a
        logger.n("getMyLibraryDownloadingViaWorker")
        logger.a("stopDownloadingProcess")
        val connected = NetworkUtils.isConnected()
        val item = libraryItem
        // Same network rule as onStart: Wi-Fi only without Wi-Fi counts as offline.
        if ((!connected ||
                DraviNoApp.getExistingInstance().getUserSettings().isDataAccessWifi && !NetworkUtils.isWifi()) &&
            !item.hasDownloadFlag() && item.isInProgress()
        ) {
            item.pauseDownload()
        }
        // Stopping always untracks the item, gives it a fresh download state and refreshes the
        // notification, whatever the network state.
        val isBook = item is MyLibraryBook
        val tracker = worker.deliveryTracker
        if (isBook) {
            tracker.stopBookTask(item.cid)
        } else {
            tracker.stopTask(item.getCreatedTime())
        }
        item.downloadState = DownloadState(item)
        worker.statusStore.updateDownloadNotification(context)
    }
}
