// Stand-in for the Prebid Mobile SDK (org.prebid:prebid-mobile-sdk), which the registry doesn't serve: the model of a creative: its configuration, size, HTML, tracking URLs by event and click-through URL.
package org.prebid.mobile.rendering.models;

import java.util.HashMap;
import java.util.List;

import org.prebid.mobile.configuration.AdUnitConfiguration;
import org.prebid.mobile.rendering.networking.tracking.TrackingManager;
import org.prebid.mobile.rendering.video.OmEventTracker;

public class CreativeModel {
    protected final TrackingManager trackingManager;
    protected final OmEventTracker omEventTracker;
    /** The ad unit configuration. */
    public AdUnitConfiguration a;
    /** The width. */
    public int b;
    /** The height. */
    public int c;
    /** The HTML of the creative. */
    public String d;
    /** The tracking URLs by event. */
    public HashMap<TrackingEvent.Events, List<String>> e = new HashMap<>();
    /** Whether the creative is the last of its transaction. */
    public boolean j;
    /** The click-through URL. */
    public String k;
    /** Whether the creative belongs to a video (as the video or its companion). */
    public boolean l;

    public CreativeModel(TrackingManager trackingManager, OmEventTracker omEventTracker, AdUnitConfiguration configuration) {
        this.trackingManager = trackingManager;
        this.omEventTracker = omEventTracker;
        this.a = configuration;
    }

    /** Reports an event to its tracking URLs. */
    public void a(TrackingEvent.Events event) {
        List<String> urls = e.get(event);
        if (urls != null) {
            trackingManager.a(urls);
        }
    }
}
