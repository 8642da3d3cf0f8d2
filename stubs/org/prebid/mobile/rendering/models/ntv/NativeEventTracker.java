// Stand-in for the Prebid Mobile SDK (org.prebid:prebid-mobile-sdk), which the registry doesn't serve: the event types of native ad trackers.
package org.prebid.mobile.rendering.models.ntv;

public class NativeEventTracker {
    public enum EventType {
        IMPRESSION,
        OMID
    }
}
