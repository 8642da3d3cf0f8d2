package app.download;

import app.core.TaskRunner;

import java.util.ArrayList;

/**
 * If the catalog has a list, prunes a fresh ArrayList copy of it, not the catalog's own list, and
 * then drops stale reported issues. A null list does nothing.
 */
public final class ListRefreshTask extends TaskRunner.ManagedTask {

    public final MyLibraryCatalog repository;

    public ListRefreshTask(MyLibraryCatalog catalog) {
        this.repository = catalog;
    }

    @Override
    public void run() {
        MyLibraryCatalog catalog = this.repository;
        ArrayList items = catalog.getItems();
        if (items != null) {
            items = new ArrayList(items);
            MyLibraryCatalog.pruneItems(items);
            MyLibraryCatalog.removeStaleReportedIssues(catalog);
        }
    }
}
