/*
 * Holds a rewarded ad's bid loader and ad unit id, and logs one ad-created event at construction
 * when a tracker exists. The content format is fixed to VIDEO.
 */
package app.adsmanager

import app.bidding.RewardedBidLoader
import app.events.EventRegistry
import app.types.AdType
import app.types.ContentFormat
import app.types.Origin

internal class RewardedAdWrapper(
    val bidLoader: RewardedBidLoader,
    val adUnitId: String
) {
    init {
        EventRegistry.tracker()?.also { tracker ->
            EventRegistry.logAdCreated(
                tracker,
                null,
                adUnitId,
                null,
                AdType.REWARDED,
                ContentFormat.VIDEO,
                Origin.ORIGINAL
            )
        }
    }
}
