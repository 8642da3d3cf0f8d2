// Stand-in for the Prebid Mobile SDK (org.prebid:prebid-mobile-sdk), which the registry doesn't serve: the events a creative reports to its tracking URLs.
package org.prebid.mobile.rendering.models;

public class TrackingEvent {
    public enum Events {
        IMPRESSION,
        CLICK
    }
}
