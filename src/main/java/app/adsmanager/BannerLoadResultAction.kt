package app.adsmanager

import app.bidding.BidStatus
import app.events.EventRegistry
import app.formats.toContentFormat
import app.types.AdType
import app.types.Origin
import app.util.join
import com.google.android.gms.ads.admanager.AdManagerAdRequest

/**
 * Handles a banner bid result: wraps the ad listener, passes the request and status to the caller,
 * then logs the result.
 */
internal class BannerLoadResultAction(
    private val banner: BannerAdWrapper,
    private val callback: (AdManagerAdRequest, BidStatus?) -> Unit,
    private val request: AdManagerAdRequest,
    private val hasBids: Boolean,
    private val bidCount: Long,
    private val isRefresh: Boolean
) : (BidStatus?) -> Unit {

    override fun invoke(status: BidStatus?) {
        val adView = banner.adView

        val existingListener = adView.adListener
        // Installed before the callback runs, so listener events from the load the callback starts
        // are logged and forwarded. A listener that is already a forwarding wrapper is kept, so
        // repeated loads do not nest wrappers.
        if (existingListener !is ForwardingAdListener) {
            adView.adListener = ForwardingAdListener(existingListener, banner)
        }

        // Status may be null and is passed through unchanged; the log below then records a null
        // status string.
        callback(request, status)

        EventRegistry.tracker()?.also { tracker ->
            EventRegistry.logAdResult(
                tracker,
                status?.toString(),
                adView.adUnitId,
                adView.id.toString(),
                request.keywords.toList(),
                hasBids,
                bidCount,
                isRefresh,
                adView.adSizes?.toList()?.join(),
                AdType.BANNER,
                banner.bidLoader.request.configuration.adFormats.toContentFormat(),
                Origin.ORIGINAL
            )
        }
    }
}
