package app.download

import app.DraviNoApp
import app.cache.EventBus
import app.download3.DownloadNotifier
import app.download3.DownloadTask
import common.DownloadManager
import events.DownloadEvent
import timber.log.Timber
import java.io.File

/**
 * Finishes one part's download: a part that arrived sets its status bit on the issue and runs the
 * part's follow-up work (parsing the layout, rendering the PDF pages); a failed one leaves the part
 * to be fetched again. When the issue is complete the screens are told.
 */
class DownloadCompletionListener(@JvmField val task: LibraryDownloader.ItemTask) : DownloadTask.CompletionListener {
    override fun onComplete(file: File, success: Boolean) {
        val downloader = task.owner
        val issue = downloader.publication
        task.activeJob.set(null)
        synchronized(downloader.activeTasks) {
            downloader.activeTasks.remove(task)
        }
        if (!success) {
            Timber.tag("MyLibraryItemDownloader").w("download of %s failed for %s", file.name, issue)
            issue.onDownloadError()
            return
        }
        task.fileReady = true
        issue.flags.set(issue.flags.get() or task.flag)
        task.onStart()
        // Sets the downloaded bit once every part is there and stores the state.
        issue.isDirty()
        issue.updateDownloadPercent(downloader.getProgress(), false)
        if (issue.hasDownloadFlag()) {
            issue.flags.set(issue.flags.get() and 2.inv())
            // A complete issue counts as live again for the library pruning.
            issue.isDirty = false
            issue.updateDownloadPercent(100, true)
            try {
                EventBus.instance.accept(DownloadEvent(issue, 100, null))
            } catch (th: Throwable) {
                Timber.e(th)
            }
            DownloadManager.notifyDownloadCompleted()
            // Runs on the download thread, where the notification may load its pictures.
            DownloadNotifier.showDownloadNotification(DraviNoApp.getExistingInstance().appContext, issue)
        }
    }
}
