/*
 * Gives page-number access to an issue's PDF in one of two ways: as one document when the issue
 * has a full PDF cache, or as per-chunk documents downloaded one at a time. initDownloads
 * registers every chunk in m_openDocuments, marks chunks already on disk as loaded and queues the
 * rest in m_pendingChunks. startNextDownload submits one queued task to a single-thread runner,
 * and each chunk's completion listener calls it again, so the queue drains chunk by chunk.
 * openDocument opens a downloaded chunk lazily and can move a requested chunk forward in the
 * queue. close and clearCache cancel downloads and release the documents.
 */
package app.pdfcache;

import a10.s_2;
import a10.x_2;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ep.odyssey.PdfDocument;

import io.reactivex.internal.subscriptions.SubscriptionHelper;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.DraviNoApp;
import app.cache.EventBus;
import app.core.StorageUtils;
import app.core.TaskRunner;
import app.download.Issue;
import app.download3.DownloadTask;
import events.DownloadEvent;

public final class PdfDocumentController {

    @NonNull public final Issue m_issue;

    //Document for the whole issue, used when the issue has a full PDF cache
    @Nullable public PdfDocument m_pdfDocument;

    public final int m_totalPages;
    @NonNull public final String m_cachePath;
    @NonNull public final String m_cacheKey;

    //Pages whose chunk has been downloaded
    @NonNull public final HashSet<Integer> m_loadedPages = new HashSet<>();

    //Documents opened per chunk; the value stays null until the chunk document is opened
    @NonNull public final HashMap<PageRange, PdfDocument> m_openDocuments = new HashMap<>();

    /**
     * This is created by initDownloads only when the issue has chunks, so it stays null for a
     * fully cached issue.
     */
    @Nullable public TaskRunner m_downloadManager;

    /**
     * Holds the chunks still to download, in article order, and is guarded by its own monitor. It
     * is null until initDownloads creates it.
     */
    @Nullable public ArrayBlockingQueue<PageRange> m_pendingChunks;

    @Nullable public io.reactivex.internal.subscribers.LambdaSubscriber m_pageSubscription;

    public PdfDocumentController(@NonNull Issue issue, boolean reloadPageEvents) {
        //@formatter:off
        m_issue = issue;
        m_totalPages = DraviNoApp.getExistingInstance().getUserSettings().getTotalPages();
        m_cachePath = DraviNoApp.getExistingInstance().getUserSettings().cachePath;
        m_cacheKey = issue.layoutKey;
        //@formatter:on

        if (issue.hasPdfCache()) {
            //No need for download manager...
            //Create PdfDocument for the whole Issue...
            m_pdfDocument = new PdfDocument(issue, m_totalPages, m_cachePath, m_cacheKey);
        } else if (reloadPageEvents) {
            s_2 osbDownloadStarted = EventBus.INSTANCE.observe(DownloadEvent.class);
            // Subscribes to DownloadEvent on the bus with a handler that ignores each event; the
            // subscription is kept so close can cancel it.
            m_pageSubscription = (io.reactivex.internal.subscribers.LambdaSubscriber) new x_2<>(osbDownloadStarted) //
                    .g(n10.a_2.b) //
                    .h(event -> {
                    });

            // When reloadPageEvents is false and there is no PDF cache, the constructor starts no
            // downloads.
            initDownloads(issue);
        }
    }

    /**
     * The range is inclusive, so markPagesLoaded(11, 20) adds ten pages. It locks m_loadedPages
     * because both the completion listener and openDocument call it.
     */
    public void markPagesLoaded(int pageNumberFirst, int pageNumberLast) {
        synchronized (m_loadedPages) {
            for (int pageNumber = pageNumberFirst; pageNumber <= pageNumberLast; pageNumber++) {
                m_loadedPages.add(pageNumber);
            }
        }
    }

    //Submits the first pending chunk that still has a download task
    public void startNextDownload() {
        // Polls chunks until one still has a task, submits that one and stops, so at most one task
        // is handed over per call. It expects initDownloads to have created the queue and the
        // runner.
        synchronized (m_pendingChunks) {
            while (!m_pendingChunks.isEmpty()) {
                final PageRange pageRange = m_pendingChunks.poll();
                final DownloadTask downloadTask = pageRange.downloadTask;
                if (downloadTask != null) {
                    m_downloadManager.execute(downloadTask);
                    break;
                }
            }
        }
    }

    /**
     * Same as openDocument with waitForDownload false; both share this object's lock, which the
     * nested call re-enters.
     */
    public synchronized PdfDocument getPage(@IntRange(from = 1, to = Integer.MAX_VALUE) int pageNumber) {
        return openDocument(pageNumber, false);
    }

    public synchronized PdfDocument openDocument(@IntRange(from = 1, to = Integer.MAX_VALUE) int pageNumber,
                                                 boolean waitForDownload) {
        // Once a whole-issue document exists, it serves every page number.
        final PdfDocument pdfDocument = m_pdfDocument;
        if (pdfDocument != null) {
            return pdfDocument;
        }

        // Creates the whole-issue document lazily, for example after close has released it.
        if (m_issue.hasPdfCache()) {
            m_pdfDocument = new PdfDocument(m_issue, m_totalPages, m_cachePath, m_cacheKey);
            return m_pdfDocument;
        }

        synchronized (m_openDocuments) {
            // This is a linear scan, and the first chunk whose inclusive range holds the page
            // decides the result, even when its document is not ready.
            for (PageRange pageRange : m_openDocuments.keySet()) {
                if (pageNumber >= pageRange.firstPage && pageNumber <= pageRange.lastPage) {
                    //Chunk contains requested page...
                    PdfDocument chunkPdfDocument = m_openDocuments.get(pageRange);

                    if (chunkPdfDocument == null) {
                        //Document for this chunk is not opened yet
                        File chunkFile = pageRange.getFile(m_issue);
                        // Opens the chunk only when its file exists and its download task has been
                        // cleared, which the completion listener does after copying the file.
                        if (chunkFile.exists() && pageRange.downloadTask == null) {

                            //@formatter:off
                            int startPageOffset = pageRange.firstPage - 1;
                            // For a chunk covering pages 11 to 20, the offset set below is 10.
                            chunkPdfDocument = new PdfDocument(chunkFile, m_issue, m_totalPages, m_cachePath, m_cacheKey);
                            chunkPdfDocument.setStartPageOffset(startPageOffset);
                            //@formatter:on

                            if (chunkPdfDocument.getPageCount() <= 0) {
                                // An empty document is released and logged, and null is returned.
                                // The map entry stays null, so a later call tries to open the file
                                // again.
                                chunkPdfDocument.requestRelease();

                                File file = chunkFile;
                                String errorMessage = "There are no pages in the pdf. " + file.getAbsolutePath() + " Size="
                                        + file.length();
                                t80.a_2.a_3 logger = t80.a_2.a;
                                logger.n("PdfDocumentController");
                                logger.c(errorMessage);

                                chunkPdfDocument = null;
                            } else {
                                // Caching the document makes later calls for any page in this
                                // chunk return it without opening the file again.
                                m_openDocuments.put(pageRange, chunkPdfDocument);
                                markPagesLoaded(pageRange.firstPage, pageRange.lastPage);
                            }
                        } else if (waitForDownload && pageRange.downloadTask != null) {
                            //Move the first pending chunk to the tail so the requested chunk is picked up sooner
                            synchronized (m_pendingChunks) {
                                // Only the head is rotated. With a queue of A, B, C and a request
                                // for C, A moves to the tail, giving B, C, A, so C is reached one
                                // submission sooner. If the requested chunk is already at the
                                // head, nothing changes.
                                if (m_pendingChunks.contains(pageRange)) {
                                    PageRange firstPendingChunk = m_pendingChunks.peek();
                                    if (!pageRange.equals(firstPendingChunk)) {
                                        m_pendingChunks.remove(firstPendingChunk);
                                        m_pendingChunks.offer(firstPendingChunk);
                                    } else {
                                        //Nothing can be done...
                                    }
                                }
                            }
                        }
                    }
                    // Null here means the chunk is known but not yet downloaded, or its file could
                    // not be opened.
                    return chunkPdfDocument;
                }
            }
        }

        // Reached when no registered chunk covers the page, including before initDownloads has
        // run.
        return null;
    }

    /**
     * Resets m_openDocuments to one null entry per article. It then builds a single-thread
     * executor and a queue, both sized to the article count, so each chunk can be queued once.
     */
    public void initDownloads(Issue issue) {
        List<PageRange> articles;

        // Only reading the list reference holds the issue's lock; the loops below use the list
        // without it.
        synchronized (issue) {
            articles = issue.articles;
        }

        synchronized (m_openDocuments) {
            //Clear the cache
            m_openDocuments.clear();
            for (PageRange article : articles) {
                m_openDocuments.put(article, null);
            }
        }

        // With no articles, no runner or queue is created.
        if (articles.isEmpty()) {
            return;
        }

        final int maximumPoolSize = 1;
        // Core and maximum pool sizes of 1 keep downloads sequential, and the deque bound matches
        // the chunk count.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(maximumPoolSize, maximumPoolSize, 1L, TimeUnit.SECONDS,
                new LinkedBlockingDeque<>(articles.size()), new PriorityThreadFactory("PdfDocumentController-DownloadManager"));
        m_downloadManager = new TaskRunner("PdfDocumentController-DownloadManager", executor);

        m_pendingChunks = new ArrayBlockingQueue<>(articles.size());

        for (PageRange chunk : articles) {
            try {
                File targetFile = chunk.getFile(m_issue);
                // A zero-length chunk file counts as missing and is downloaded again. A non-empty
                // one is marked loaded without a download.
                if (!targetFile.exists() || targetFile.length() == 0) {
                    // Each download writes to a fresh temp file, which the completion listener
                    // copies to the chunk file and then deletes.
                    File tempFile = File.createTempFile("chunk", chunk.toString(), StorageUtils.getCacheDir("temp"));
                    chunk.downloadTask = new DownloadTask(2, chunk.source, tempFile, m_issue);

                    chunk.downloadTask.progressListener.set(new ChunkProgressListener(this, chunk));
                    chunk.downloadTask.completionListener.set(new ChunkCompletionListener(this, chunk));

                    synchronized (m_pendingChunks) {
                        m_pendingChunks.offer(chunk);
                    }
                } else {
                    markPagesLoaded(chunk.firstPage, chunk.lastPage);
                }
            } catch (Throwable e) {
                // A failure for one chunk is logged, and the loop moves on to the next chunk.
                t80.a_2.a(e);
            }
        }

        //Start the first pending download
        startNextDownload();
    }

    /**
     * Returns true whenever the issue has no full PDF cache. It returns false only for a cached
     * issue whose document is missing or whose native handle is 0.
     */
    public boolean hasNativeDocument() {
        if (m_issue.hasPdfCache()) {
            final PdfDocument pdfDocument = m_pdfDocument;
            if (pdfDocument == null || pdfDocument.m_nativePdfDoc == 0L) {
                return false;
            }
        }

        return true;
    }

    public boolean isPageLoaded(int pageNumber) {
        boolean loaded;

        // A whole-issue document counts every page as loaded.
        if (m_pdfDocument != null) {
            loaded = true;
        } else {
            synchronized (m_loadedPages) {
                loaded = m_loadedPages.contains(pageNumber);
            }
        }

        return loaded;
    }

    //Releases all documents, cancels pending downloads and the event subscription.
    public void close() {
        // The whole document is released first, then chunk documents and downloads go through
        // clearCache. A later openDocument may reopen the cached document.
        final PdfDocument pdfDocument = m_pdfDocument;
        if (pdfDocument != null) {
            pdfDocument.requestRelease();
            m_pdfDocument = null;
        }

        clearCache(false);

        if (m_pageSubscription != null) {
            SubscriptionHelper.cancel(m_pageSubscription);
        }
    }

    /**
     * When clean is set, chunk files are also deleted, so the next initDownloads downloads them
     * again.
     */
    public void clearCache(boolean clean) {
        // Emptying the queue first means that a startNextDownload call made while tasks are being
        // cancelled finds nothing to submit.
        if (m_pendingChunks != null) {
            synchronized (m_pendingChunks) {
                m_pendingChunks.clear();
            }
        }

        synchronized (m_openDocuments) {
            for (PageRange pageRange : m_openDocuments.keySet()) {
                DownloadTask downloadTask = pageRange.downloadTask;
                if (downloadTask != null) {
                    downloadTask.cancel();
                }

                if (clean) {
                    File chunkFile = pageRange.getFile(m_issue);
                    if (chunkFile.exists()) {
                        chunkFile.delete();
                    }
                }
            }

            // Clearing the map afterwards makes openDocument return null for every chunk page
            // until initDownloads registers chunks again.
            for (PdfDocument pdfDocument : m_openDocuments.values()) {
                if (pdfDocument != null) {
                    pdfDocument.requestRelease();
                }
            }
            m_openDocuments.clear();
        }

        // The runner is shut down whether or not clean is set.
        if (m_downloadManager != null) {
            m_downloadManager.shutdown();
        }
    }
}
