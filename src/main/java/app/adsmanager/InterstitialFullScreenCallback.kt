/*
 * InterstitialLoadCallback installs this on an interstitial once it loads, and it relays
 * full-screen events to the optional FullScreenCallbacks lambdas. Either the callbacks object or a
 * single lambda may be null, which skips that call. Clicks and dismissals are also logged against
 * the wrapper's ad unit id, before the caller's lambda runs.
 */
package app.adsmanager

import app.ads.FullScreenCallbacks
import app.events.EventRegistry
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

internal class InterstitialFullScreenCallback(
    private val adWrapper: InterstitialAdWrapper,
    private val callbacks: FullScreenCallbacks?
) : FullScreenContentCallback() {

    override fun onAdClicked() {
        super.onAdClicked()
        EventRegistry.tracker()?.also { tracker ->
            EventRegistry.logBannerClick(tracker, adWrapper.adUnitId)
        }
        callbacks?.onAdClicked?.invoke()
    }

    override fun onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent()
        EventRegistry.tracker()?.also { tracker ->
            EventRegistry.logFullScreenDismiss(tracker, adWrapper.adUnitId)
        }
        callbacks?.onAdDismissed?.invoke()
    }

    /**
     * Show failures reach the caller but produce no tracker event, as do impressions and shows
     * below.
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
