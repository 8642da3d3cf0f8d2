/*
 * Background task that loads the owner's publication into the library catalog of the running app
 * instance.
 */
package app.download;

import app.DraviNoApp;
import app.core.TaskRunner;
import logging.Logger;

public final class CacheLoadTask extends TaskRunner.ManagedTask {
    public final LibraryDownloader owner;

    public CacheLoadTask(LibraryDownloader owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Any failure, errors included, is logged and swallowed, so the task ends without
        // throwing.
        try {
            DraviNoApp.getExistingInstance().getMyLibraryCatalog().load(owner.publication);
        } catch (Throwable e) {
            Logger.error(e);
        }
    }
}
