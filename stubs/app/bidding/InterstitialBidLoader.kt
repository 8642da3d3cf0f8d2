// Stand-in for the header-bidding SDK (Prebid, org.prebid:prebid-mobile-sdk), which the registry doesn't serve: the interstitial bid loader; it never finds a bid.
package app.bidding

import app.formats.toContentFormat
import app.types.ContentFormat

class InterstitialBidLoader(override val request: BidRequest) : BidLoader {
    fun contentFormat(): ContentFormat = request.configuration.adFormats.toContentFormat()
}
