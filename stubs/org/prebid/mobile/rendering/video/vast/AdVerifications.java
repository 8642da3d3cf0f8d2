// Stand-in for the Prebid Mobile SDK (org.prebid:prebid-mobile-sdk), which the registry doesn't serve: the ad verifications of a VAST ad.
package org.prebid.mobile.rendering.video.vast;

public class AdVerifications {
}
