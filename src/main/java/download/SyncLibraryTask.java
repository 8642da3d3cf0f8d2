package download;

import app.core.TaskRunner;
import app.download.MyLibraryCatalog;
import app.layout.MultiHandler;
import logging.Logger;

/**
 * Synchronises the library with the current service: issues the service added or removed since
 * the last sync are added to or removed from the catalog.
 */
public final class SyncLibraryTask extends TaskRunner.ManagedTask {
    public final MyLibraryCatalog catalog;

    public SyncLibraryTask(MyLibraryCatalog catalog) {
        this.catalog = catalog;
    }

    @Override
    public void run() {
        try {
            catalog.sync(MultiHandler.currentService());
        } catch (Exception e) {
            Logger.logError(e);
        }
    }
}
