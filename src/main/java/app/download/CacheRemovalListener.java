/*
 * Completion callback for the owner's cover download. Success clears the stored task, and failure
 * resubmits that same task to the owner's queue unless it has been cancelled.
 */
package app.download;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import app.download3.DownloadTask;

public final class CacheRemovalListener implements DownloadTask.CompletionListener {
    public final LibraryDownloader owner;

    public CacheRemovalListener(LibraryDownloader owner) {
        this.owner = owner;
    }

    @Override
    public final void onComplete(File file, boolean isSuccess) {
        LibraryDownloader rootHandler = owner;
        AtomicReference<DownloadTask> dt = rootHandler.coverTask;
        if (isSuccess) {
            dt.set(null);
        }
        else {
            DownloadTask reloadTask = dt.get();
            // After a failure the task stays in coverTask, so each failed attempt requeues it
            // until success or cancellation. A null reference means there is nothing to retry.
            if (reloadTask != null && !reloadTask.cancelled.get()) {
                rootHandler.queue.submit(reloadTask);
            }
        }
    }
}
