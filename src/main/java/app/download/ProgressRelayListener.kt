package app.download

import app.download3.DownloadTask

/**
 * Passes the byte progress of one part's download to the part and the whole issue's percentage to
 * the issue (which tells its progress listener).
 */
class ProgressRelayListener(@JvmField val task: LibraryDownloader.ItemTask) : DownloadTask.ProgressListener {
    override fun onProgress(downloaded: Long, total: Long) {
        task.bytesDone = downloaded
        if (total > 0L) {
            task.bytesTotal = total
        }
        val downloader = task.owner
        downloader.publication.updateDownloadPercent(downloader.getProgress(), false)
    }
}
