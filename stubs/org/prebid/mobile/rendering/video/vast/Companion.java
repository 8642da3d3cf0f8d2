// Stand-in for the Prebid Mobile SDK (org.prebid:prebid-mobile-sdk), which the registry doesn't serve: a VAST companion ad: size, resources, click-through, click tracking and trackings.
package org.prebid.mobile.rendering.video.vast;

import java.util.List;

public class Companion {
    /** The width, as written in the response. */
    public String a;
    /** The height, as written in the response. */
    public String b;
    /** The static (image) resource. */
    public Value c;
    /** The iframe resource. */
    public Value d;
    /** The HTML resource. */
    public Value e;
    /** The click-through URL. */
    public Value f;
    /** The click-tracking URL. */
    public Value g;
    /** The tracking elements. */
    public List<Tracking> h;

    /** A text value of the response (a resource or URL). */
    public static class Value {
        public String a;
    }
}
