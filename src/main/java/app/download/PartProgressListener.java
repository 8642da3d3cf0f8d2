/*
 * Progress callback for one download part. It stores the part's byte counts and recomputes the
 * publication's overall percent from the owner's parts.
 */
package app.download;

import app.download3.DownloadTask;

public final class PartProgressListener implements DownloadTask.ProgressListener {
    public final LibraryDownloader.ItemTask part;

    public PartProgressListener(LibraryDownloader.ItemTask part) {
        this.part = part;
    }

    @Override
    public final void onProgress(long downloaded, long total) {
        LibraryDownloader.ItemTask p = part;
        p.bytesDone = downloaded;
        p.bytesTotal = total;
        LibraryDownloader rootHandler = p.owner;
        // Passing false means a progress report never marks the download complete;
        // PartCompletionListener reports that.
        rootHandler.publication.updateDownloadPercent(rootHandler.getProgress(), false);
    }
}
