/*
 * Starts library downloads as a TaskRunner task. For an all-items request it sorts the library
 * with IssueComparator(0), skips invalid or unlicensed items, re-queues hidden items while
 * downloads are blocked, clears reading state for items carrying flag 0x1000, and marks the rest
 * dirty according to resume. For a single request it finds the issue by id and, if downloads are
 * allowed or the issue is visible, attaches a progress callback and enqueues it in the service's
 * download manager. When the issue's cache root is missing, it sends a stop request for it and
 * queues it instead.
 */
package com.evsanor.dravino.android.core.downloading;

import android.util.Log;

import com.evsanor.dravino.android.core.analytics.customprofiles.ResultCallbackAdapter;

import app.DraviNoApp;
import app.core.TaskRunner;
import app.download.Issue;

import books.MyLibraryBook;

import openbook.IssueComparator;

import logging.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public final class DownloadTask extends TaskRunner.ManagedTask {
    public final DownloadService service;
    public final boolean resume;
    public final DownloadService.DownloadRequest request;

    public DownloadTask(final DownloadService service, final DownloadService.DownloadRequest request, final boolean resume) {
        super();
        this.service = service;
        this.request = request;
        this.resume = resume;
    }

    @Override
    public final void run() {
        final String message = "startDownloading " + (this.request.allItems ? "All items" : this.request.itemId);
        final Logger.Tree logger = Logger.tree;
        logger.tag("DownloadService");
        logger.debug(message);
        if (this.request.allItems) {
            final ArrayList list = DraviNoApp.getExistingInstance().getMyLibraryCatalog().getItemsCopy();
            Collections.sort(list, new IssueComparator(0));
            for (final Iterator iterator2 = list.iterator(); iterator2.hasNext();) {
                final Issue curItem = ((Issue) iterator2.next());
                // Only books need a license; other issues count as licensed. A null item is not a
                // book, so it gets past this line and the null check on the next line skips it.
                final boolean hasLicense = !(curItem instanceof MyLibraryBook) || ((MyLibraryBook) curItem).getLicense() != null;

                if (curItem == null || curItem.isInvalid() || !hasLicense) {
                    continue;
                }

                // While Wi-Fi-only blocks downloads, hidden items are re-queued and go no further.
                if (!DownloadService.isDownloadAllowed() && !curItem.isVisible) {
                    curItem.queueDownload();
                    continue;
                }

                // Items with flag 0x1000 set only get clearReadingState() called and keep their dirty
                // state.
                if ((curItem.flags.get() & 0x1000) != 0) {
                    curItem.clearReadingState();
                    continue;
                }

                // resume is true when startDownloads created the task, so dirty marks follow that
                // flag.
                curItem.setDirty(resume);
            }
        }
        else {
            final Issue issue = DraviNoApp.getExistingInstance().getMyLibraryCatalog().findById(this.request.itemId);
            if(issue != null && (DownloadService.isDownloadAllowed() || issue.isVisible)) {
                // The callback is attached before enqueueing, so progress reaches the service from
                // the first update.
                issue.setProgressCallback(new ResultCallbackAdapter(8, this.service, issue));
                // Enqueues when no cache directory is set, or when its root exists.
                if ((issue.cacheDirFile == null) || issue.getCacheRoot(true).exists()) {
                    // The issue found by its key (the library may have read it again since the
                    // start was asked) is the one downloaded: it is marked as in progress.
                    issue.queueDownload();
                    this.service.downloadStore.enqueue(issue);
                }
                else {
                    Log.v("DownloadService", "No data dir found");
                    // The stop request is keyed by the issue's created time, which startRequest
                    // matches against library items.
                    this.service.startRequest(new DownloadService.DownloadRequest(issue.getCreatedTime(), false));
                    issue.queueDownload();
                }
            }
        }
    }
}
