// Stand-in for the Prebid Mobile SDK (org.prebid:prebid-mobile-sdk), which the registry doesn't serve: the model of a video creative: its tracking URLs by event, media and click URLs, duration, verifications and ad parameters.
package org.prebid.mobile.rendering.video;

import java.util.HashMap;
import java.util.List;

import org.prebid.mobile.configuration.AdUnitConfiguration;
import org.prebid.mobile.rendering.models.CreativeModel;
import org.prebid.mobile.rendering.networking.tracking.TrackingManager;
import org.prebid.mobile.rendering.video.vast.AdVerifications;

public class VideoCreativeModel extends CreativeModel {
    /** The bid the model comes from. */
    public Object i;
    /** The tracking URLs by video event. */
    public HashMap<VideoAdEvent.Event, List<String>> m;
    /** The duration as given by the VAST response. */
    public String n;
    /** The media URL. */
    public String o;
    /** The click-through URL. */
    public String p;
    /** The ad parameters. */
    public String q;
    /** The ad verifications. */
    public AdVerifications r;

    public VideoCreativeModel(TrackingManager trackingManager, OmEventTracker omEventTracker, AdUnitConfiguration configuration) {
        super(trackingManager, omEventTracker, configuration);
    }

    /** Reports a video event to its tracking URLs. */
    public void c(VideoAdEvent.Event event) {
        List<String> urls = m == null ? null : m.get(event);
        if (urls != null) {
            trackingManager.a(urls);
        }
    }
}
