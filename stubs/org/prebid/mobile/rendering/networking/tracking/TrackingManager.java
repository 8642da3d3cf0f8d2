// Stand-in for the Prebid Mobile SDK (org.prebid:prebid-mobile-sdk), which the registry doesn't serve: the sender of tracking requests; no ad is served here, so tracking URLs are only logged, never requested.
package org.prebid.mobile.rendering.networking.tracking;

import java.util.List;

import org.prebid.mobile.LogUtil;

public class TrackingManager {
    private static TrackingManager instance;

    /** The shared tracking manager. */
    public static synchronized TrackingManager c() {
        if (instance == null) {
            instance = new TrackingManager();
        }
        return instance;
    }

    /** Reports the given tracking URLs. */
    public void a(List<String> urls) {
        for (String url : urls) {
            LogUtil.e(3, "TrackingManager", "Tracking URL not requested in this build: " + url);
        }
    }
}
