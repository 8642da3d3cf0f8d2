// Stand-in for the Prebid Mobile SDK (org.prebid:prebid-mobile-sdk), which the registry doesn't serve: a VAST tracking element: its event name and URL.
package org.prebid.mobile.rendering.video.vast;

public class Tracking {
    /** The event name. */
    public String a;
    /** The URL. */
    public String b;
}
