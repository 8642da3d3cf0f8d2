// Stand-in for the header-bidding SDK (Prebid, org.prebid:prebid-mobile-sdk), which the registry doesn't serve: the outcome of one bid request.
package app.bidding

enum class BidStatus {
    SUCCESS,
    NO_BIDS,
    FAILURE
}
