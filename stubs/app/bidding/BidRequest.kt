// Stand-in for the header-bidding SDK (Prebid, org.prebid:prebid-mobile-sdk), which the registry doesn't serve: what one ad unit asks the bidders for.
package app.bidding

import app.types.ContentFormat

class BidRequest(val configUrl: String, val configuration: AdUnitConfiguration)

class AdUnitConfiguration(val adFormats: Set<ContentFormat>)
