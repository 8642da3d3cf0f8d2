// Stand-in for the Prebid Mobile SDK (org.prebid:prebid-mobile-sdk), which the registry doesn't serve: the callback told when an MRAID action is complete.
package org.prebid.mobile.rendering.mraid.methods;

public interface CompletedCallBack {
    void onCompleted();
}
