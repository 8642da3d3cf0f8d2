/*
 * RewardedLoadCallback assigns this to a rewarded ad in onAdLoaded, and it relays full-screen
 * events to the optional FullScreenCallbacks lambdas. A null callbacks object or a null lambda
 * skips the call. Clicks and dismissals are first logged against the rewarded ad unit id when a
 * tracker exists, before the caller's lambda runs.
 */
package app.adsmanager

import app.ads.FullScreenCallbacks
import app.events.EventRegistry
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

internal class RewardedFullScreenCallback(
    private val rewarded: RewardedAdWrapper,
    private val callbacks: FullScreenCallbacks?
) : FullScreenContentCallback() {
    override fun onAdClicked() {
        super.onAdClicked()
        EventRegistry.tracker()?.also { tracker ->
            EventRegistry.logBannerClick(tracker, rewarded.adUnitId)
        }
        callbacks?.onAdClicked?.invoke()
    }

    override fun onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent()
        EventRegistry.tracker()?.also { tracker ->
            EventRegistry.logFullScreenDismiss(tracker, rewarded.adUnitId)
        }
        callbacks?.onAdDismissed?.invoke()
    }

    /**
     * Failures to show, impressions and shows are relayed only, with no tracker event.
     */
    override fun onAdFailedToShowFullScreenContent(error: AdError) {
        super.onAdFailedToShowFullScreenContent(error)
        callbacks?.onAdFailedToShow?.invoke(error)
    }

    override fun onAdImpression() {
        super.onAdImpression()
        callbacks?.onAdImpression?.invoke()
    }

    override fun onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent()
        callbacks?.onAdShown?.invoke()
    }
}
