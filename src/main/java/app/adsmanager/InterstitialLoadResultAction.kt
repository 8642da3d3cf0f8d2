/*
 * Receives the bid outcome for an interstitial load and logs a result event only on SUCCESS. It
 * then wraps the caller's load callback in an InterstitialLoadCallback and hands status, request
 * and wrapper to resultCallback. When an ad loads, that wrapper attaches the full-screen callback,
 * so events from the shown ad reach the tracker.
 */
package app.adsmanager

import app.ads.FullScreenCallbacks
import app.bidding.BidStatus
import app.events.EventRegistry
import app.types.AdType
import app.types.Origin
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback

internal class InterstitialLoadResultAction(
    private val adWrapper: InterstitialAdWrapper,
    private val request: AdManagerAdRequest,
    private val resultCallback: (BidStatus?, AdRequest, AdManagerInterstitialAdLoadCallback) -> Unit,
    private val loadCallback: AdManagerInterstitialAdLoadCallback,
    private val callbacks: FullScreenCallbacks?
) : (BidStatus?) -> Unit {

    override fun invoke(status: BidStatus?) {
        // Any other status, including null, skips logging but still reaches resultCallback below,
        // which decides how to proceed.
        if (status == BidStatus.SUCCESS) {
            EventRegistry.tracker()?.also { tracker ->
                val bidLoader = adWrapper.bidLoader
                // With 2 bids, the event gets hasBids true and bidCount 2L. isRefresh is always
                // false, and the view id and sizes are null, as an interstitial holds no view.
                EventRegistry.logAdResult(
                    tracker,
                    status.toString(),
                    adWrapper.adUnitId,
                    null,
                    request.keywords.toList(),
                    bidLoader.bidCount() > 0,
                    bidLoader.bidCount().toLong(),
                    false,
                    null,
                    AdType.INTERSTITIAL,
                    bidLoader.contentFormat(),
                    Origin.ORIGINAL
                )
            }
        }

        val loadCallbackWrapper = InterstitialLoadCallback(loadCallback, adWrapper, callbacks)
        // Called for every status, so the caller's load callback is always wrapped before any load
        // can use it.
        resultCallback(status, request, loadCallbackWrapper)
    }
}
