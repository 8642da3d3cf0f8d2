// Stand-in for the Prebid Mobile SDK (org.prebid:prebid-mobile-sdk), which the registry doesn't serve: the outcome of a bid request; no bid server is reached here, so a request ends with NO_BIDS.
package org.prebid.mobile;

public enum ResultCode {
    SUCCESS,
    NO_BIDS
}
