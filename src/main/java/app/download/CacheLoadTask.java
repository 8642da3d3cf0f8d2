package app.download;

import app.MainApp;
import app.core.TaskRunner;
import app.logging.Logger;

/**
 * Loads the publication's repository data in the background.
 */
public final class CacheLoadTask extends TaskRunner.ManagedTask {
    public final LibraryDownloader owner;

    public CacheLoadTask(LibraryDownloader owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Any Throwable is logged and swallowed so the task runner keeps going.
        try {
            MainApp.getExistingInstance().getVwRepository().load(owner.publication);
        } catch (Throwable e) {
            Logger.error(e);
        }
    }
}
