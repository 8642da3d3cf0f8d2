/*
 * Replaces the listener that was on a banner view, forwarding each callback to it when it is not
 * null. Clicks and load failures also produce tracker events. In both cases the original listener
 * runs before logging, so its behaviour does not depend on whether a tracker exists.
 */
package app.adsmanager

import app.events.EventRegistry
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

internal class ForwardingAdListener(
    private val listener: AdListener?,
    private val banner: BannerAdWrapper,
) : AdListener() {

    override fun onAdClicked() {
        listener?.onAdClicked()

        EventRegistry.tracker()?.also { tracker ->
            EventRegistry.logBannerClick(tracker, banner.adView.adUnitId)
        }
    }

    override fun onAdClosed() {
        listener?.onAdClosed()
    }

    /**
     * The error's message is passed into the failure event unchanged.
     */
    override fun onAdFailedToLoad(error: LoadAdError) {
        listener?.onAdFailedToLoad(error)

        EventRegistry.tracker()?.also { tracker ->
            EventRegistry.logLoadFailure(tracker, banner.adView.adUnitId, error.message)
        }
    }

    override fun onAdImpression() {
        listener?.onAdImpression()
    }

    override fun onAdLoaded() {
        listener?.onAdLoaded()
    }

    override fun onAdOpened() {
        listener?.onAdOpened()
    }

    /**
     * Forwarded only; unlike onAdClicked, swipe-gesture clicks produce no tracker event.
     */
    override fun onAdSwipeGestureClicked() {
        listener?.onAdSwipeGestureClicked()
    }
}
