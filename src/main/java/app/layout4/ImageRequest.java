/*
 * Describes a page-thumbnail request for CoverUrlBuilder. getUrl supplies the base URL from the
 * service's thumbnail URLs and gives null when the device is offline or no service was given.
 * getParameters passes the issue's cid, date and version along with the page index and a maximum
 * height.
 */
package app.layout4;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.api.MediaUrls;
import app.core.CoverUrlBuilder;
import app.core.NetworkUtils;
import com.evsanor.dravino.android.core.Service;

public final class ImageRequest implements CoverUrlBuilder.UlrRequest {

    public final Issue issue;
    public final int maxHeight;
    public final int pageIndex;
    public final Service service;

    public ImageRequest(@NonNull app.layout4.Issue issue, @Nullable Service service, int pageIndex) {
        this.issue = issue;
        this.service = service;
        this.pageIndex = pageIndex;
        // The maximum height is fixed at 240 for every request; no constructor argument changes
        // it.
        this.maxHeight = 240;
    }

    @Nullable
    @Override
    public String getUrl() {
        if (!NetworkUtils.isConnected() || this.service == null) {
            return null;
        }
        return MediaUrls.thumbnailUrls(this.service).e();
    }

    @NonNull
    @Override
    public CoverUrlBuilder.Parameters getParameters() {
        Issue publication = this.issue;
        return new CoverUrlBuilder.Parameters(publication.cid, this.pageIndex, publication.date, null, publication.version, null, this.maxHeight, null, null);
    }
}
