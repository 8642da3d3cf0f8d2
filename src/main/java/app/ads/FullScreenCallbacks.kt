package app.ads

import com.google.android.gms.ads.AdError

/**
 * The app's optional reactions to the events of a shown interstitial or rewarded ad; a null
 * entry means the event needs no reaction.
 */
class FullScreenCallbacks(
    val onAdClicked: (() -> Unit)? = null,
    val onAdDismissed: (() -> Unit)? = null,
    val onAdFailedToShow: ((AdError) -> Unit)? = null,
    val onAdImpression: (() -> Unit)? = null,
    val onAdShown: (() -> Unit)? = null
)
