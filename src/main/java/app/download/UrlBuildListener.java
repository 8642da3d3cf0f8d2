/*
 * Builds a request URL from an element's text and queues it on the held Issue. It appends the
 * client version, activation number, client number, fixed thumbnail and optional parameters, a
 * snapped image height and an empty statistics value.
 */
package app.download;

import android.sax.EndTextElementListener;

import ch.laregione.app.R;

import com.evsanor.dravino.android.core.Service;

import app.DraviNoApp;
import app.bitmap.SizeSteps;
import app.core.ValueHolder;
import app.feed.FeedViewHolderFactory;

public final class UrlBuildListener implements EndTextElementListener {
    public final ValueHolder holder;
    public final Service service;

    public UrlBuildListener(ValueHolder holder, Service service) {
        this.holder = holder;
        this.service = service;
    }

    @Override
    public final void end(String body) {
        ValueHolder<Issue> h = holder;
        // With no Issue in the holder the element is dropped and no request is queued.
        if (h.value != null) {
            // The height is the slider image height in pixels divided by the screen density, cast
            // to int and passed through SizeSteps.snapSmall. Parameters are joined with & straight
            // after the text, so no ? is added here.
            String url = body + "&clientVer=" + DraviNoApp.getExistingInstance().deviceInfo.version
                    + "&activationNumber=" + service.activationNumber
                    + "&ClientNumber=" + DraviNoApp.getExistingInstance().deviceInfo.getClientNumber()
                    + "&ClientAddress=00:00:00:00:00:00:00:00:00:00:00:00:00:00:00:00:00:00:00:00&thumbnailWidth=768&optionalParameters=true||"
                    + SizeSteps.snapSmall((int) (DraviNoApp.getExistingInstance().appContext.getResources()
                            .getDimensionPixelOffset(R.dimen.slider_item_image_height) / FeedViewHolderFactory.density))
                    + "|1&statistics=";
            h.value.pendingRequests.add(url);
        }
    }
}
