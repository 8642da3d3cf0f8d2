/*
 * Starts a banner load as a no-argument function. It samples the bid count, marks the wrapper as
 * loaded, and logs a request event when a tracker exists. It then passes a BannerLoadResultAction
 * carrying those same values to the bid loader, so the result event reuses the numbers the request
 * event reported.
 */
package app.adsmanager

import app.bidding.BidStatus
import app.events.EventRegistry
import app.formats.toContentFormat
import app.types.AdType
import app.types.Origin
import app.util.join
import com.google.android.gms.ads.admanager.AdManagerAdRequest

internal class BannerLoadAction(
    private val banner: BannerAdWrapper,
    private val request: AdManagerAdRequest,
    private val callback: (AdManagerAdRequest, BidStatus?) -> Unit
) : () -> Unit {

    override fun invoke() {
        val bidLoader = banner.bidLoader

        // Sampled before the load starts: 3 bids gives hasBids true and bidCount 3L, and 0 bids
        // gives false and 0L.
        val hasBids = bidLoader.bidCount() > 0
        val bidCount = bidLoader.bidCount().toLong()
        // Every load after the first one counts as a refresh
        val isRefresh = !banner.firstLoad
        // Cleared before the request is logged and sent, so a second invoke reports isRefresh true
        // even if the first load has not finished.
        banner.firstLoad = false

        EventRegistry.tracker()?.also { tracker ->
            EventRegistry.logBannerRequest(
                tracker,
                banner.adView.adUnitId,
                banner.adView.id.toString(),
                hasBids,
                bidCount,
                isRefresh,
                banner.adView.adSizes?.toList()?.join(),
                AdType.BANNER,
                bidLoader.request.configuration.adFormats.toContentFormat(),
                Origin.ORIGINAL
            )
        }

        val resultHandler = BannerLoadResultAction(banner, callback, request, hasBids, bidCount, isRefresh)
        bidLoader.load(resultHandler, request)
    }
}
