/*
 * Routes a click to one of three handlers picked by switchId, casting primary and secondary to the
 * types that branch expects: 0 binds a newspaper preview, 1 passes a native ad on, and any other
 * value reports a country choice.
 */
package app.actions

import android.view.View
import app.catalog2.Country
import app.publications4.LocalStoreCountryAdapter as CountryListAdapter
import app.downloadstate.NewspaperPreview
import com.evsanor.dravino.android.oem.publications.thumbnail.view.OrderThumbnailView
import org.prebid.mobile.PrebidNativeAd
import org.prebid.mobile.PrebidNativeAdEventListener

class ViewClickListener(
    @JvmField val switchId: Int,
    @JvmField val primary: Any,
    @JvmField val secondary: Any
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (switchId) {
            0 -> {
                // The thumbnail view only supplies the context here. The clicked view must be
                // non-null, because the !! throws otherwise.
                val orderThumbnailView = secondary as OrderThumbnailView
                (primary as NewspaperPreview).bindView(orderThumbnailView.context, view!!, true)
            }
            1 -> {
                val nativeAd = primary as PrebidNativeAd
                // The ad, its listener and the possibly null view are handed to PrebidNativeAd.a
                // as they are.
                PrebidNativeAd.a(nativeAd, secondary as PrebidNativeAdEventListener, view)
            }

            else -> {
                val countryListAdapter = primary as CountryListAdapter
                val country = secondary as Country
                val callback = countryListAdapter.listener
                // When the adapter has no listener set, the click is dropped.
                if (callback != null) {
                    callback.onCountryClick(country, countryListAdapter.filter)
                }
            }

        }
    }

}
