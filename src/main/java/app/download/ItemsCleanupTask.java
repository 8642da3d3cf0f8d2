package app.download;

import app.core.TaskRunner;

import java.util.ArrayList;

/**
 * Calls unregister on every Issue in the list getItemsCopy returns, then has the catalog drop its
 * stale reported issues. That removal runs only after all the unregister calls.
 */
public final class ItemsCleanupTask extends TaskRunner.ManagedTask {

    public final MyLibraryCatalog repository;

    public ItemsCleanupTask(MyLibraryCatalog catalog) {
        this.repository = catalog;
    }

    @Override
    public void run() {
        MyLibraryCatalog catalog = this.repository;
        ArrayList<Issue> items = catalog.getItemsCopy();
        for (Issue issue : items) {
            issue.unregister();
        }
        MyLibraryCatalog.removeStaleReportedIssues(catalog);
    }
}
