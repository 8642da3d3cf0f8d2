/*
 * Starts the download of one library document. After checking deletion, visibility, network and a
 * loaded config, it loads the widget and cover, records a key for the PDF task and executes every
 * active task. The PDF task, itemPaths, is created with this downloader and reads the same
 * document. The lock on activeTasks is held for the whole queuing step.
 */
package app.download2;

import java.util.ArrayList;
import java.util.List;

import app.core.NetworkUtils;
import app.core.TaskRunner;

import app.download.Issue;
import app.download.LibraryDownloader;

import app.social.ConfigLoader;

import com.evsanor.dravino.android.publications.featured.data.model.FeaturedItem;

import logging.Logger;

public final class DocumentItemDownloader extends LibraryDownloader {
    public final MyLibraryDocumentItem document;
    public final PdfStorageListener itemPaths = new PdfStorageListener(this);

    public DocumentItemDownloader(MyLibraryDocumentItem issue, TaskRunner taskRunner) {
        super(issue, taskRunner);
        this.document = issue;
    }

    @Override // app.download.LibraryDownloader
    public final void start() {
        String message = "start " + this.document;
        Logger.Root log = Logger.ROOT;
        log.tag("DocumentItemDownloader");
        log.debug(message);
        Issue issue = this.document;
        // A deleted document is never started.
        if (issue.isDeleted) {
            return;
        }
        // Proceeds when the document is visible or the network is not restricted; a document that
        // is not visible on a restricted network returns without logging.
        if (issue.isVisible || !NetworkUtils.isRestricted()) {
            // Without a current config there is no key to build, so the start is abandoned with an
            // error log.
            if (ConfigLoader.getInstanceSubject().current() == null) {
                log.tag("DocumentItemDownloader");
                log.error("smartFlowConfig is null");
                return;
            }
            synchronized (this.activeTasks) {
                // The widget and cover are loaded only while status bit value 4 is clear.
                if ((getStatus() & 4) == 0) {
                    loadWidget();
                    loadCover();
                }
                String str2 = ConfigLoader.getInstanceSubject().current().configKey;
                ArrayList arrayList = this.itemPaths.pendingItems;
                List<FeaturedItem.Document.Format> list = this.document.getDocument().getFormats();
                String str3;
                FeaturedItem.Document.Format format;
                // Only the first format is read; a missing or empty list gives a null id.
                if (list != null && !list.isEmpty() && (format = list.get(0)) != null) {
                    str3 = format.getContentId();
                } else {
                    str3 = null;
                }
                // The pending key is the config key followed directly by the first format's
                // content id. For example, config key "k" and id "42" give "k42", and a null id
                // gives "knull" through string concatenation.
                arrayList.add(str2 + str3);
                // With status bit 128 clear, the PDF task is added once and duplicates are
                // skipped; with it set, the task is removed instead. 128 is the same value
                // PdfStorageListener passes to its super constructor.
                if ((getStatus() & 128) == 0) {
                    if (!this.activeTasks.contains(this.itemPaths)) {
                        this.activeTasks.add(this.itemPaths);
                    }
                } else {
                    removeTask(this.itemPaths);
                }
                // Every task still in activeTasks is executed while the lock is held, including
                // tasks added by earlier calls.
                for (LibraryDownloader.ItemTask task : this.activeTasks) {
                    task.execute();
                }
            }
        }
    }
}
