// Stand-in for the Prebid Mobile SDK (org.prebid:prebid-mobile-sdk), which the registry doesn't serve: the bid loader's refresh listener type; no bids are loaded here.
package org.prebid.mobile.rendering.bidding.loader;

public class BidLoader {
    /** Asked before an automatic refresh whether it may go ahead. */
    public interface BidRefreshListener {
        boolean a();
    }
}
