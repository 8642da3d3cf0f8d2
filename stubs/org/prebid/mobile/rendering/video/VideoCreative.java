// Stand-in for the Prebid Mobile SDK (org.prebid:prebid-mobile-sdk), which the registry doesn't serve: a video creative with its model and visibility tracker.
package org.prebid.mobile.rendering.video;

import org.prebid.mobile.rendering.models.AbstractCreative;
import org.prebid.mobile.rendering.models.CreativeVisibilityTracker;

public class VideoCreative extends AbstractCreative {
    /** The visibility tracker, until the impression is reported. */
    public CreativeVisibilityTracker i;
    /** The video model. */
    public VideoCreativeModel j;
}
