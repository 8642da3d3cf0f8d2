package app.download;

import app.core.TaskRunner;

/**
 * Runs after the library was first read from the database: drops expired, withdrawn and
 * over-limit items (pruneItems) and the statistics of issues no longer in the library.
 */
public final class LoadLibraryTask extends TaskRunner.ManagedTask {

    public final MyLibraryCatalog catalog;

    public LoadLibraryTask(MyLibraryCatalog catalog) {
        this.catalog = catalog;
    }

    @Override
    public void run() {
        MyLibraryCatalog.pruneItems(catalog.getItemsCopy());
        MyLibraryCatalog.removeStaleReportedIssues(catalog);
    }
}
