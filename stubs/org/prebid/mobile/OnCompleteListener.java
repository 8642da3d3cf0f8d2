// Stand-in for the Prebid Mobile SDK (org.prebid:prebid-mobile-sdk), which the registry doesn't serve: the listener told the outcome of a bid request.
package org.prebid.mobile;

public interface OnCompleteListener {
    void onComplete(ResultCode code);
}
