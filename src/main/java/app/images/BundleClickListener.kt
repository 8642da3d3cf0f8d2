/*
 * Forwards a button tap to the controller's listener as onSubscribeBundle, which expects both info
 * and bundle to be non-null; without a listener nothing happens.
 */
package app.images

import android.view.View
import com.evsanor.dravino.android.core.catalog.bundles.Bundle
import com.evsanor.dravino.android.core.catalog.bundles.NewspaperBundleInfo

class BundleClickListener(
    val holder: PaymentOptionsController,
    val info: NewspaperBundleInfo?,
    val bundle: Bundle?
) : View.OnClickListener {
    override fun onClick(v: View) {
        holder.listener?.onSubscribeBundle(info!!, bundle!!)
    }
}
