/*
 * Pairs an ad view with its banner bid loader, and logs one ad-created event at construction when
 * a tracker exists. BannerLoadAction reads and clears firstLoad. The load actions read the view
 * and the loader for their events.
 */
package app.adsmanager

import app.bidding.BannerBidLoader
import app.bidding.BidLoader
import app.events.EventRegistry
import app.formats.toContentFormat
import app.types.AdType
import app.types.Origin
import app.util.join
import com.google.android.gms.ads.admanager.AdManagerAdView

internal class BannerAdWrapper(
    val adView: AdManagerAdView,
    bidLoader: BannerBidLoader
) {
    /**
     * Exposed under the wider BidLoader type. Inside the init block, the name still refers to the
     * constructor parameter, which shadows this property.
     */
    val bidLoader: BidLoader = bidLoader

    // Stays true until the first ad request has been made
    var firstLoad: Boolean = true

    /**
     * Runs at construction, so the created event comes before any request event. With no tracker,
     * nothing is logged.
     */
    init {
        EventRegistry.tracker()?.also { tracker ->
            EventRegistry.logAdCreated(
                tracker,
                adView.id.toString(),
                adView.adUnitId,
                adView.adSizes?.toList()?.join(),
                AdType.BANNER,
                bidLoader.request.configuration.adFormats.toContentFormat(),
                Origin.ORIGINAL
            )
        }
    }
}
