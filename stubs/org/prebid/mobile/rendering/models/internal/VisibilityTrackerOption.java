// Stand-in for the Prebid Mobile SDK (org.prebid:prebid-mobile-sdk), which the registry doesn't serve: what a visibility check looks for: the event, the minimum visible time and amount, and its progress.
package org.prebid.mobile.rendering.models.internal;

import org.prebid.mobile.rendering.models.ntv.NativeEventTracker;

public class VisibilityTrackerOption {
    /** The event tracked. */
    public NativeEventTracker.EventType a;
    /** How long the view must stay visible, in milliseconds. */
    public long b;
    /** How much must be visible: a percentage, or an area in dips for impressions. */
    public int c;
    /** Whether the event has fired. */
    public boolean d;
    /** When the view was first seen visible (uptime), or Long.MIN_VALUE. */
    public long e = Long.MIN_VALUE;
}
