package app.download;

import app.DraviNoApp;
import logging.Logger;
import app.cache.core.CacheTask;

/**
 * Sends start and stop requests for an issue download to the app's download service.
 */
public final class ServiceDownloadController extends CacheTask {
    @Override
    public final void onStart() {
        Logger.Sink sink = Logger.DEFAULT;
        sink.tag("MyLibraryItemDownloadingViaService");
        sink.debug("startDownloadingProcess");
        // Needs an Issue item; any other type throws ClassCastException. The service finds the
        // issue to start by its library key and stops it by its created time.
        DraviNoApp.getExistingInstance().services.getDownloadCommands().start(((Issue) item).issueKey);
    }

    @Override
    public final void onStop() {
        Logger.Sink sink = Logger.DEFAULT;
        sink.tag("MyLibraryItemDownloadingViaService");
        sink.debug("stopDownloadingProcess");
        DraviNoApp.getExistingInstance().services.getDownloadCommands().cancel(((Issue) item).getCreatedTime());
    }

    public ServiceDownloadController(Issue issue) {
        super(issue);
    }
}
