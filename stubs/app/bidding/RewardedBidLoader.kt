// Stand-in for the header-bidding SDK (Prebid, org.prebid:prebid-mobile-sdk), which the registry doesn't serve: the rewarded-video bid loader; it never finds a bid.
package app.bidding

class RewardedBidLoader(override val request: BidRequest) : BidLoader
