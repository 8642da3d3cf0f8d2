/*
 * Completion callback for the owner's preview download. Success clears the stored task, and
 * failure resubmits that same task to the owner's queue unless it has been cancelled.
 */
package app.download;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import app.download3.DownloadTask;

public final class ThumbnailCacheRemovalListener implements DownloadTask.CompletionListener {
    public final LibraryDownloader owner;

    public ThumbnailCacheRemovalListener(LibraryDownloader owner) {
        this.owner = owner;
    }

    @Override
    public final void onComplete(File file, boolean isSuccess) {
        LibraryDownloader rootHandler = owner;
        AtomicReference<DownloadTask> dt = rootHandler.previewTask;
        if (isSuccess) {
            dt.set(null);
        }
        else {
            DownloadTask reloadTask = dt.get();
            // Because the task is kept after a failure, each failed attempt requeues it until it
            // succeeds or is cancelled. A cleared reference stops retries.
            if (reloadTask != null && !reloadTask.cancelled.get()) {
                rootHandler.queue.submit(reloadTask);
            }
        }
    }
}
