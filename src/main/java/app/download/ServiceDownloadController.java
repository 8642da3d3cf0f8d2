package app.download;

import app.DraviNoApp;
import logging.Logger2;
import app.service.DownloadController;

/**
 * Sends start and stop requests for an issue download to the app's download service.
 */
public final class ServiceDownloadController extends DownloadController {
    @Override
    public final void startDownloading() {
        Logger2.Sink sink = Logger2.DEFAULT;
        sink.tag("MyLibraryItemDownloadingViaService");
        sink.debug("startDownloadingProcess");
        // Needs an Issue item; any other type throws ClassCastException.
        DraviNoApp.getExistingInstance().getDownloadManager().start(((Issue) item).downloadParams);
    }

    @Override
    public final void stopDownloading() {
        Logger2.Sink sink = Logger2.DEFAULT;
        sink.tag("MyLibraryItemDownloadingViaService");
        sink.debug("stopDownloadingProcess");
        // Stops by the issue's handle, so it needs the handle set when the download started.
        DraviNoApp.getExistingInstance().getDownloadManager().stop(((Issue) item).downloadHandle);
    }

    public ServiceDownloadController(Issue issue) {
        super(issue);
    }
}
