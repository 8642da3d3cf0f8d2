package app.download;

import ch.laregione.app.R;

import java.io.File;

import app.DraviNoApp;
import app.cache.EventBus;
import app.download3.DownloadTask;
import app.events.DownloadPartEvent;
import logging.Logger;

/**
 * Handles one part's completion: verifies it, retries it once, records success, and cancels when
 * every part is done but any failed.
 */
public final class PartCompletionListener implements DownloadTask.CompletionListener {
    public final LibraryDownloader.ItemTask part;

    public PartCompletionListener(LibraryDownloader.ItemTask part) {
        this.part = part;
    }

    @Override
    public final void onComplete(File file, boolean isSuccess) {
        LibraryDownloader.ItemTask p = part;
        boolean allFinished = true;
        // Marked finished before the check so this part counts in the all-finished scan below.
        p.finished = true;
        p.fileReady = isSuccess;
        if (isSuccess) {
            // For a file part whose file is missing, verification is skipped and the part is
            // treated as successful.
            if (p.cacheable && (!(p instanceof LibraryDownloader.IndexTask) || file.exists()) && !p.owner.publication.isCacheFileValid(file)) {
                // the downloaded file failed verification: drop it and retry once
                file.delete();
                p.bytesDone = 0L;
                p.fileReady = false;
                // Only one retry per part; a second failed verification is left failed.
                if (!p.retried) {
                    p.retried = true;
                    DownloadTask task = p.activeJob.get();
                    if (task != null) {
                        p.finished = false;
                        p.owner.queue.submit(task);
                        // Returns before the scan so the retrying part does not trigger
                        // cancellation.
                        return;
                    }
                }
            }
            else {
                LibraryDownloader rootHandler = p.owner;
                // Combines this part's flag with the flags already downloaded, for example 0b01 |
                // 0b10 = 0b11, in one step: parts completing at once on other threads keep theirs.
                rootHandler.publication.flags.getAndUpdate(flags -> flags | p.flag);
                p.owner.publication.isDirty();
                LibraryDownloader rootHandler1 = p.owner;
                // The part that completes the issue reports it even when its bytes had already made
                // 100 percent, so that the finished download is announced.
                rootHandler1.publication.updateDownloadPercent(rootHandler1.getProgress(), rootHandler1.publication.hasDownloadFlag());
                // Cleared after success so nothing can resubmit a finished task.
                p.activeJob.set(null);
                p.onStart();
                // Posting errors are reported but do not stop the completion scan.
                try {
                    EventBus.INSTANCE.post(new DownloadPartEvent(p.owner.publication, p.flag, null));
                } catch (Throwable e) {
                    Logger.error(e);
                    DraviNoApp.getExistingInstance().errorReporter.onError(e);
                }
                // A reader open on the issue draws its page again with the part that arrived (NewspaperView's downloadCompleteListener).
                common.DownloadManager.notifyDownloadCompleted();
            }
        }
        LibraryDownloader rootHandler = p.owner;
        boolean allSucceeded = true;
        // A part that is still unfinished keeps allFinished false, so cancellation waits for the
        // last completion.
        for (LibraryDownloader.ItemTask other : rootHandler.getTasks()) {
            allFinished &= other.finished;
            allSucceeded &= other.fileReady;
        }
        // Cancels only after every part has reported and at least one has failed.
        if (allFinished && !allSucceeded) {
            DownloadTask.showToast(R.string.dlg_bad_connection);
            rootHandler.publication.cancelDownload();
        }
    }
}
