package app.adsmanager

import app.ads.FullScreenCallbacks
import app.events.EventRegistry
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback

/**
 * Wraps the caller's interstitial load callback so failures get logged and a loaded ad gets the
 * full-screen callback attached.
 */
internal class InterstitialLoadCallback(
    private val listener: AdManagerInterstitialAdLoadCallback?,
    private val adWrapper: InterstitialAdWrapper,
    private val callbacks: FullScreenCallbacks?
) : AdManagerInterstitialAdLoadCallback() {

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        super.onAdFailedToLoad(loadAdError)

        EventRegistry.tracker()?.also { tracker ->
            EventRegistry.logLoadFailure(tracker, adWrapper.adUnitId, loadAdError.message)
        }

        // Here the failure is logged before the caller is notified, the opposite order from the
        // banner listener.
        listener?.onAdFailedToLoad(loadAdError)
    }

    override fun onAdLoaded(adManagerInterstitialAd: AdManagerInterstitialAd) {
        super.onAdLoaded(adManagerInterstitialAd)

        val wrapper = InterstitialFullScreenCallback(adWrapper, callbacks)
        // Set before the caller's onAdLoaded, so an ad the caller shows there already reports its
        // events, and a full-screen callback the caller assigns there is kept.
        adManagerInterstitialAd.fullScreenContentCallback = wrapper

        listener?.onAdLoaded(adManagerInterstitialAd)
    }
}
