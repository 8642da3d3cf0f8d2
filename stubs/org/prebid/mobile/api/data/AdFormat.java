// Stand-in for the Prebid Mobile SDK (org.prebid:prebid-mobile-sdk), which the registry doesn't serve: the ad formats an ad unit asks for.
package org.prebid.mobile.api.data;

public enum AdFormat {
    BANNER,
    INTERSTITIAL,
    VAST
}
