package app.ads

import com.google.android.gms.ads.AdError

/**
 * Accepts an ad error and does nothing with it.
 */
class AdErrorCallback : (AdError) -> Unit {
    // The error is ignored.
    override fun invoke(adError: AdError) {
    }
}
