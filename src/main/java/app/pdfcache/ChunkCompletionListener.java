/*
 * Handles the end of one chunk download. On success it copies the temporary file to the chunk's
 * cache file, marks the chunk's pages loaded, opens the chunk document and posts a download event.
 * On an I/O failure it removes the partial target file. Either way it then asks the controller to
 * submit the next pending chunk, so chunks download one after another.
 */
package app.pdfcache;

import java.io.File;
import java.io.IOException;

import app.DraviNoApp;
import app.cache.EventBus;
import app.download.Issue;
import app.download3.DownloadTask;
import events.DownloadEvent;
import app.files.IoUtils;

public final class ChunkCompletionListener implements DownloadTask.CompletionListener {

    public final PdfDocumentController m_controller;
    public final PageRange m_chunk;

    public ChunkCompletionListener(PdfDocumentController controller, PageRange chunk) {
        m_controller = controller;
        m_chunk = chunk;
    }

    @Override
    public void onComplete(File file, boolean success) {
        final Issue issue = m_controller.m_issue;
        final PageRange chunk = m_chunk;

        if (success) {
            File targetFile = null;
            try {
                targetFile = chunk.getFile(issue);

                IoUtils.copyFile(file, targetFile, true);

                IoUtils.deleteFileQuietly(file);

                // Clearing the task matters because openDocument opens a chunk file only once the
                // chunk's task is null.
                chunk.downloadTask = null;
                chunk.progress = 100;
                m_controller.markPagesLoaded(chunk.firstPage, chunk.lastPage);

                //Open the document for the downloaded chunk
                m_controller.getPage(chunk.firstPage);

                try {
                    EventBus.INSTANCE.accept(new DownloadEvent(issue, 128, chunk));
                } catch (Throwable e) {
                    t80.a_2.a(e);
                    DraviNoApp.getExistingInstance().errorReporter.onError(e);
                }
            } catch (IOException e) {
                t80.a_2.a(e);
                // targetFile stays null if getFile itself threw. Otherwise the partial copy is
                // deleted so openDocument does not open it as a finished chunk.
                if (targetFile != null) {
                    IoUtils.deleteFileQuietly(targetFile);
                }
                chunk.downloadTask = null;
                DraviNoApp.getExistingInstance().errorReporter.onError(e);
            }
        }

        // This also runs when success is false, so a failed chunk does not stall the queue.
        m_controller.startNextDownload();
    }
}
