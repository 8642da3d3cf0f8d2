/*
 * Holds an interstitial's bid loader and ad unit id, and logs one ad-created event at construction
 * when a tracker exists. The view id and sizes are null because no view is held.
 */
package app.adsmanager

import app.bidding.InterstitialBidLoader
import app.events.EventRegistry
import app.types.AdType
import app.types.Origin

internal class InterstitialAdWrapper(
    val bidLoader: InterstitialBidLoader,
    val adUnitId: String
) {
    init {
        EventRegistry.tracker()?.also { tracker ->
            EventRegistry.logAdCreated(
                tracker,
                null,
                adUnitId,
                null,
                AdType.INTERSTITIAL,
                bidLoader.contentFormat(),
                Origin.ORIGINAL
            )
        }
    }
}
