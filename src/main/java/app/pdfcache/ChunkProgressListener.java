/*
 * Turns byte progress of one chunk download into a percentage stored on the chunk. It posts a
 * non-sticky download event only when the value moves by at least five points.
 */
package app.pdfcache;

import app.DraviNoApp;
import app.cache.EventBus;
import app.download3.DownloadTask;
import events.DownloadEvent;

public final class ChunkProgressListener implements DownloadTask.ProgressListener {

    public final PdfDocumentController m_controller;
    public final PageRange m_chunk;

    public ChunkProgressListener(PdfDocumentController controller, PageRange chunk) {
        m_controller = controller;
        m_chunk = chunk;
    }

    @Override
    public void onProgress(long current, long total) {
        // With current 512 and total 2048 this gives 25.
        final int newLoadingProgress = (int) (current * 100L * 1f / total);
        int currentLoadingProgress = m_chunk.progress;
        // Values of 100 are ignored here, because the completion listener sets 100 itself.
        if (currentLoadingProgress != newLoadingProgress && newLoadingProgress < 100) {
            //Don't need to send event for every percent
            final int loadNewLoadingProgressEvenThreshold = 5 /*5 percent */;
            // For example, a stored 25 and a new 28 differ by 3, so the method returns early; a
            // new 30 is stored and sent.
            if (Math.abs(currentLoadingProgress - newLoadingProgress) < loadNewLoadingProgressEvenThreshold) {
                return;
            }

            m_chunk.progress = newLoadingProgress;

            DownloadEvent event = new DownloadEvent(m_controller.m_issue, 128, m_chunk);
            event.sticky = false;
            try {
                EventBus.INSTANCE.accept(event);
            } catch (Throwable e) {
                t80.a_2.a(e);
                DraviNoApp.getExistingInstance().errorReporter.onError(e);
            }
        }
    }
}
