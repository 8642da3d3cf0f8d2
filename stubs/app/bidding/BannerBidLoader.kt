// Stand-in for the header-bidding SDK (Prebid, org.prebid:prebid-mobile-sdk), which the registry doesn't serve: the banner bid loader; it never finds a bid.
package app.bidding

class BannerBidLoader(override val request: BidRequest) : BidLoader
