// Stand-in for the Prebid Mobile SDK (org.prebid:prebid-mobile-sdk), which the registry doesn't serve: the listener told of clicks on a native ad.
package org.prebid.mobile;

public interface PrebidNativeAdEventListener {
    void onAdClicked();
}
