/*
 * Handles the bid outcome for a rewarded load. It logs a result event only when the status is
 * SUCCESS, then wraps the caller's RewardedAdLoadCallback in a RewardedLoadCallback and gives
 * status, request and wrapper to resultCallback. The wrapper sets the full-screen callback on the
 * loaded ad, so later show events are logged.
 */
package app.adsmanager

import app.ads.FullScreenCallbacks
import app.bidding.BidStatus
import app.events.EventRegistry
import app.types.AdType
import app.types.ContentFormat
import app.types.Origin
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

internal class RewardedLoadResultAction(
    private val rewarded: RewardedAdWrapper,
    private val request: AdManagerAdRequest,
    private val resultCallback: (BidStatus?, AdRequest, RewardedAdLoadCallback) -> Unit,
    private val loadCallback: RewardedAdLoadCallback,
    private val callbacks: FullScreenCallbacks?,
) : (BidStatus?) -> Unit {

    override fun invoke(status: BidStatus?) {
        // A null or non-success status skips logging but still continues to resultCallback below.
        if (status == BidStatus.SUCCESS) {
            EventRegistry.tracker()?.also { tracker ->
                val bidLoader = rewarded.bidLoader
                // With 4 bids, hasBids is true and bidCount is 4L. The format is fixed to VIDEO
                // rather than read from the loader, isRefresh is false, and the view id and sizes
                // are null.
                EventRegistry.logAdResult(
                    tracker,
                    status.toString(),
                    rewarded.adUnitId,
                    null,
                    request.keywords.toList(),
                    bidLoader.bidCount() > 0,
                    bidLoader.bidCount().toLong(),
                    false,
                    null,
                    AdType.REWARDED,
                    ContentFormat.VIDEO,
                    Origin.ORIGINAL
                )
            }
        }

        val loadCallbackWrapper = RewardedLoadCallback(loadCallback, rewarded, callbacks)
        // Invoked for every status, so any load the caller starts here goes through the wrapping
        // callback.
        resultCallback(status, request, loadCallbackWrapper)
    }
}
