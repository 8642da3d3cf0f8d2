package app.adsmanager

import app.ads.FullScreenCallbacks
import app.events.EventRegistry
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

/**
 * Wraps the caller's rewarded load callback so failures get logged and a loaded ad gets the
 * full-screen callback.
 */
internal class RewardedLoadCallback(
    private val listener: RewardedAdLoadCallback?,
    private val rewarded: RewardedAdWrapper,
    private val callbacks: FullScreenCallbacks?
) : RewardedAdLoadCallback() {

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        super.onAdFailedToLoad(loadAdError)

        EventRegistry.tracker()?.also { tracker ->
            EventRegistry.logLoadFailure(tracker, rewarded.adUnitId, loadAdError.message)
        }

        listener?.onAdFailedToLoad(loadAdError)
    }

    override fun onAdLoaded(rewardedAd: RewardedAd) {
        val wrapper = RewardedFullScreenCallback(rewarded, callbacks)
        // Assigned before the caller's onAdLoaded, so an ad the caller shows there already reports
        // its events, and a full-screen callback the caller sets there is kept.
        rewardedAd.fullScreenContentCallback = wrapper

        listener?.onAdLoaded(rewardedAd)
    }
}
