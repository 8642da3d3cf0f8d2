/*
 * Download task for a document's PDF storage. Its owning DocumentItemDownloader builds it, and it
 * targets a "pdf" directory under the document's cache root. When it starts, it first deletes the
 * document's stored PDF ranges.
 */
package app.download2;

import java.io.File;

import app.download.Issue;
import app.download.LibraryDownloader;

public final class PdfStorageListener extends LibraryDownloader.ItemTask {
    public final DocumentItemDownloader owner;

    public PdfStorageListener(DocumentItemDownloader documentItemDownloader) {
        // The qualified super call is needed because ItemTask is an inner class of
        // LibraryDownloader, which binds each task to this downloader instance.
        documentItemDownloader.super(128, false, 1, 60);
        this.owner = documentItemDownloader;
    }

    @Override // app.download.LibraryDownloader.DownloadTask
    public final File getFile() {
        Issue issue = this.owner.document;
        return new File(issue.getCacheRoot(true), "pdf");
    }

    @Override // app.download.LibraryDownloader.DownloadTask
    public final void onStart() {
        // Runs at task start, so ranges from an earlier download are gone before new data is
        // written.
        this.owner.document.deletePdfRanges();
    }
}
