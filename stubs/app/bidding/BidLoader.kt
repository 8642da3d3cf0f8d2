// Stand-in for the header-bidding SDK (Prebid, org.prebid:prebid-mobile-sdk), which the registry doesn't serve: a bid loader that never finds a bid.
package app.bidding

import com.google.android.gms.ads.admanager.AdManagerAdRequest

/**
 * Loads bids for one ad unit and then hands the ad request on. No bidder can be reached here, so
 * every load ends at once with [BidStatus.NO_BIDS] and the request goes out without bids.
 */
interface BidLoader {
    val request: BidRequest

    /** The number of bids held for the next request; none are ever held. */
    fun bidCount(): Int = 0

    fun load(onResult: (BidStatus?) -> Unit, adRequest: AdManagerAdRequest) {
        onResult(BidStatus.NO_BIDS)
    }
}
