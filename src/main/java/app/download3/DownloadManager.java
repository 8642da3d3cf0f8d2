package app.download3;

import android.util.Log;

import books.LicenseDownloadJob;
import books.MyLibraryBook;

import app.core.TaskRunner;
import app.download.Issue;
import app.download.LibraryDownloader;
import app.download2.DocumentItemDownloader;
import app.download2.MyLibraryDocumentItem;

import collection.LongMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Keeps one download task per publication and runs them on a low priority pool.
 */
public final class DownloadManager {

    /**
     * Four fixed threads; the priority queue orders queued runnables by their natural ordering, so
     * anything submitted must be comparable.
     */
    public final TaskRunner enqueue = new TaskRunner("DownloadManager",
            new ThreadPoolExecutor(4, 4, 1, TimeUnit.SECONDS,
                    new PriorityBlockingQueue<Runnable>(),
                    new DownloadThreadFactory("DownloadManager")));

    /**
     * Raw map keyed by the book's cid; guarded by synchronizing on itself.
     */
    public final HashMap bookTasks = new HashMap<>();
    /**
     * Non-book tasks keyed by the publication's created time, so two publications with the same
     * created time share one task.
     */
    public final LongMap<LibraryDownloader> otherTasks = new LongMap<>();

    /**
     * Creates or updates the download task of the publication and starts it.
     *
     * @param publication The publication which should be queued
     */
    public final void enqueue(Issue publication) {
        LibraryDownloader task;

        // Books get a license job keyed by cid; everything else is keyed by created time.
        if (publication instanceof MyLibraryBook) {
            synchronized (bookTasks) {
                task = (LibraryDownloader) bookTasks.get(publication.getCid());
                if (task == null) {
                    task = new LicenseDownloadJob(publication, enqueue);
                    Log.v("DownloadManager", "Create Task for book downloader");
                    bookTasks.put(publication.getCid(), task);
                } else {
                    Log.v("DownloadManager", "Update item");
                    // The publication is replaced only while the task has no pending requests.
                    if (task.publication.pendingRequests.isEmpty())
                        task.publication = publication;
                }
            }
        } else {
            synchronized (otherTasks) {

                task = otherTasks.get(publication.getCreatedTime());
                if (task == null) {
                    if (publication instanceof MyLibraryDocumentItem) {
                        task = new DocumentItemDownloader((MyLibraryDocumentItem)publication, enqueue);
                    } else {
                        task = new LibraryDownloader(publication, enqueue);
                    }
                    otherTasks.put(publication.getCreatedTime(), task);

                } else if (task.publication.pendingRequests.isEmpty())
                    task.publication = publication;
            }
        }
        // Runs outside the lock, so start may be called on a task that another thread has just
        // fetched or updated.
        task.start();
    }

    /**
     * The publications of the download tasks, books first: each issue as its running or finished
     * download holds it (a library reload mid-download gives the library other objects).
     */
    public final ArrayList<Issue> getIssues() {
        final ArrayList<Issue> issues = new ArrayList<>();
        synchronized (bookTasks) {
            for (Object task : bookTasks.values()) {
                issues.add(((LibraryDownloader) task).publication);
            }
        }
        synchronized (otherTasks) {
            for (int i = 0; i < otherTasks.size(); i++) {
                issues.add(otherTasks.valueAt(i).publication);
            }
        }
        return issues;
    }

    /**
     * The issue object that the running download of the library item works on, else null: the
     * library, read again from the database, lists that object, whose in-progress bit and progress
     * live in memory only.
     */
    public final Issue getRunning(Issue item) {
        synchronized (otherTasks) {
            final LibraryDownloader task = otherTasks.get(item.getCreatedTime());
            return task != null && task.publication.issueKey == item.issueKey && task.publication.isInProgress() ? task.publication : null;
        }
    }

    /**
     * Cancels only non-book tasks; the task stays in the map and is reused by a later enqueue.
     */
    public final void stopTask(long issueKey) {
        synchronized (otherTasks) {
            final LibraryDownloader downloader = otherTasks.get(issueKey);
            if (downloader != null) {
                downloader.cancelAll();
            }
        }
    }

    /**
     * Books are looked up by cid, not by created time.
     */
    public final void stopBookTask(String cid) {
        synchronized (bookTasks) {
            final LibraryDownloader downloader = (LicenseDownloadJob) bookTasks.get(cid);
            if (downloader != null) {
                downloader.cancelAll();
            }
        }
    }

    /**
     * The book service refused more downloads (its downloading limit): the running book downloads
     * are stopped, as stopBookTask does for one; a later enqueue reuses the tasks.
     */
    public final void onDownloadingLimitReached() {
        synchronized (bookTasks) {
            for (Object task : bookTasks.values()) {
                ((LibraryDownloader) task).cancelAll();
            }
        }
    }

    /**
     * Pool threads run at minimum priority so downloads yield to the UI.
     */
    public static final class DownloadThreadFactory extends TaskRunner.ManagedThreadFactory {

        public DownloadThreadFactory(String pool) {
            super(pool);
        }

        @Override
        public final Thread newThread(Runnable runnable) {
            final Thread thread = super.newThread(runnable);
            thread.setPriority(Thread.MIN_PRIORITY);
            return thread;
        }
    }
}
