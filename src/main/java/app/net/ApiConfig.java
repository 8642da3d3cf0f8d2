package app.net;

import app.core.NetworkUtils;
import app.resourcedownload.OnlineViewResource;

/**
 * Where the REST calls of the account screens go.
 */
public final class ApiConfig {

    private ApiConfig() {
    }

    /**
     * The REST base URL of the current service (its online-view URL, else the downloaded one, else
     * the bundled default).
     */
    public static String getBaseUrl() {
        return OnlineViewResource.onlineViewResource.getBaseUrl(NetworkUtils.currentService());
    }
}
