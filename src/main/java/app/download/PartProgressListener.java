package app.download;

import app.download3.DownloadTask;

/**
 * Records a part's byte progress and pushes the combined progress to the publication.
 */
public final class PartProgressListener implements DownloadTask.ProgressListener {
    public final LibraryDownloader.DownloadPart part;

    public PartProgressListener(LibraryDownloader.DownloadPart part) {
        this.part = part;
    }

    @Override
    public final void onProgress(long downloaded, long total) {
        LibraryDownloader.DownloadPart p = part;
        // Both counts are stored before recomputing so getProgress reads consistent values.
        p.downloadedBytes = downloaded;
        p.totalBytes = total;
        LibraryDownloader rootHandler = p.owner;
        // Recomputes over all parts on every callback.
        rootHandler.publication.updateProgress(rootHandler.getProgress(), false);
    }
}
