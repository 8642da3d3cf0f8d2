package app.download;

import app.MainApp;
import app.logging.Logger;
import app.service.DownloadController;

/**
 * Sends start and stop requests for an issue download to the app's download service.
 */
public final class ServiceDownloadController extends DownloadController {
    @Override
    public final void startDownloading() {
        Logger.Sink sink = Logger.DEFAULT;
        sink.tag("MyLibraryItemDownloadingViaService");
        sink.debug("startDownloadingProcess");
        // Needs an Issue item; any other type throws ClassCastException.
        MainApp.getExistingInstance().downloadService.start(((Issue) item).downloadParams);
    }

    @Override
    public final void stopDownloading() {
        Logger.Sink sink = Logger.DEFAULT;
        sink.tag("MyLibraryItemDownloadingViaService");
        sink.debug("stopDownloadingProcess");
        // Stops by the issue's handle, so it needs the handle set when the download started.
        MainApp.getExistingInstance().downloadService.stop(((Issue) item).downloadHandle);
    }

    public ServiceDownloadController(Issue issue) {
        super(issue);
    }
}
