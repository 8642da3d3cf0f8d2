/*
 * Formats an ad size as width x height, e.g. 320x50.
 */
package app.ads

import com.google.android.gms.ads.AdSize

class AdSizeFormatter : (AdSize) -> String {
    override fun invoke(adSize: AdSize): String {
        return "${adSize.width}x${adSize.height}"
    }
}
