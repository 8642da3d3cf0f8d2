// Stand-in for the Prebid Mobile SDK (org.prebid:prebid-mobile-sdk), which the registry doesn't serve: the Open Measurement event tracker of a video; no measurement runs here.
package org.prebid.mobile.rendering.video;

public class OmEventTracker {
}
