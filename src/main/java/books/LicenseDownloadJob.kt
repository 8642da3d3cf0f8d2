/*
 * Runs one reusable item task for a MyLibraryBook publication. start() refills the task, registers
 * or drops it, then executes every active task while holding the activeTasks lock. The task posts
 * a ServiceTextListener event when it starts.
 */
package books

import app.core.TaskRunner
import app.download.Issue
import app.download.LibraryDownloader
import app.cache.EventBus
import events.ServiceTextListener
import java.io.File

class LicenseDownloadJob internal constructor(item: Issue, threadPool: TaskRunner) : LibraryDownloader(item, threadPool) {
    private val licenseTask: LicenseDownloadTask

    init {
        licenseTask = LicenseDownloadTask()
    }

    override fun start() {
        synchronized(activeTasks) {
            // Cleared first so that repeated start() calls don't duplicate pending requests.
            licenseTask.pendingItems.clear()
            for (pc in publication.pendingRequests) {
                licenseTask.pendingItems.add(pc)
            }
            // The task stays registered only while bit 128 of the status is clear; it is the same
            // value the task is built with.
            if ((getStatus() and 128) == 0) {
                if (!activeTasks.contains(licenseTask)) {
                    activeTasks.add(licenseTask)
                }
            } else {
                removeTask(licenseTask)
            }
            for (task in activeTasks) {
                task.execute()
            }
        }
    }

    private inner class LicenseDownloadTask : LibraryDownloader.ItemTask(128, true, 10, 60) {
        override val file: File
            get() = File((publication as MyLibraryBook).getCacheRoot(true), "file")

        override fun onStart() {
            val publication = this@LicenseDownloadJob.publication
            EventBus.accept(ServiceTextListener(publication))
        }
    }
}
