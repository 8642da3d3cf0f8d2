/*
 * Refreshes the presenter held weakly by a cache entry, but only while that presenter is alive and
 * its library item shows the issue with the given key.
 */
package openbook;

import app.download.Issue;
import ui.library.LibraryPresenter;

public final class CacheEntryRemover implements Runnable {

    public final IssueOpener.ItemCache.WeakEntry entry;
    public final long issueId;

    public CacheEntryRemover(IssueOpener.ItemCache.WeakEntry entry,
                             long issueId) {
        this.entry = entry;
        this.issueId = issueId;
    }

    @Override
    public void run() {
        LibraryPresenter presenter = entry.self.get();
        // A collected presenter, or one with no item or no issue, leaves this task doing nothing.
        LibraryItemWrapper item = presenter != null ? presenter.getMyLibraryGroupItem() : null;
        Issue issue;
        if (item != null && (issue = item.issue) != null && issue.issueKey == issueId) {
            presenter.refresh();
        }
    }
}
