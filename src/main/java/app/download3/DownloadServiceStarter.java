package app.download3;

import com.evsanor.dravino.android.core.downloading.DownloadService;

import app.core.NetworkUtils;
import app.core.StorageUtils;

/**
 * Restarts the downloads of the Download Service when the storage state changes.
 */
public final class DownloadServiceStarter implements StorageUtils.StorageListener {

    public final DownloadService service;

    public DownloadServiceStarter(DownloadService service) {
        this.service = service;
    }

    /**
     * Restarts the downloads, passing whether a network is available right now.
     */
    @Override
    public final void onStorageStateChanged() {
        service.startDownloads(NetworkUtils.isNetworkAvailable());
    }
}
