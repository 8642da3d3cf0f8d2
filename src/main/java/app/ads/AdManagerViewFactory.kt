package app.ads

import android.content.Context
import android.view.View
import ads.AdUnit
import app.ads.placeholder.ViewFactory
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView

/**
 * The ad framework of this build, Google Ad Manager: each slot gets a banner view for its ad unit,
 * which asks the ad network for an ad at once and reports back through the slot's callbacks.
 */
class AdManagerViewFactory : ViewFactory {

    override fun createView(
        context: Context,
        adData: AdUnit,
        onBiAction: (Int, Int) -> Unit,
        onAction: () -> Unit,
        onSecondAction: () -> Unit,
        onThirdAction: () -> Unit
    ): View {
        val adView = AdManagerAdView(context)
        adView.adUnitId = adData.unitId
        adView.adListener = object : AdListener() {
            override fun onAdLoaded() {
                onBiAction(adView.width, adView.height)
                onSecondAction()
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                onThirdAction()
            }
        }
        onAction()
        adView.loadAd(AdManagerAdRequest())
        return adView
    }

    override fun onPageChanged(syncId: String) {
    }
}
