/*
 * Allows downloads when the service is non-null and has download rights, or when either the
 * allowDownloads flag or the downloadsEnabled setting is on.
 */
package app.storage2;

import com.evsanor.dravino.android.core.Service;

import app.DraviNoApp;
import app.config.AppConfig;

public final class DownloadPolicy {
    public static boolean isDownloadAllowed(Service service) {
        AppConfig appConfig = DraviNoApp.getExistingInstance().getAppConfiguration();
        return service != null && service.hasDownloadRights() || appConfig.featureFlags.allowDownloads || appConfig.settings.downloadsEnabled;
    }
}
