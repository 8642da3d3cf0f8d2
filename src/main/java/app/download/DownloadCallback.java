/*
 * Handles the end of the downloader's widget task: when complete it fetches advertisements, sets
 * flag bit 4 on the publication, updates its state and forces a progress update, then clears the
 * task; otherwise the current task is queued again.
 */
package app.download;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import app.download3.DownloadTask;

public final class DownloadCallback implements DownloadTask.CompletionListener {
	public final LibraryDownloader owner;

	public DownloadCallback(LibraryDownloader owner) {
		this.owner = owner;
	}

	@Override
	public final void onComplete(File dir, boolean isComplete) {
		LibraryDownloader downloader = this.owner;
		AtomicReference<DownloadTask> widgetTask = downloader.widgetTask;
		if (isComplete) {
			if (downloader.publication.adSet != null) {
				// An advertisement download error is only logged, and the completion steps still
				// run.
				try {
					downloader.publication.downloadAdvertisements();
				} catch (Exception e) {
					t80.a_2.a(e);
				}
			}
			downloader.publication.flags.getAndUpdate(flags -> flags | 4);
			downloader.publication.isDirty();
			downloader.publication.updateDownloadPercent(downloader.getProgress(), true);
			widgetTask.set(null);
		} else {
			DownloadTask current = widgetTask.get();
			// A missing or cancelled task is not queued again.
			if (!(current == null || current.cancelled.get())) {
				downloader.queue.enqueue(current);
			}
		}
	}
}
