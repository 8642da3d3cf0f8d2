package com.braze.ui.widget

import android.view.View
import app.decoration.PaymentOptionsFragment
import purchase2.ProductOffer

/**
 * Click listener whose action is chosen by [kind]; [target] and [extra] must match the types that
 * kind casts to.
 */
class d_2(@JvmField val kind: Int, @JvmField val target: Any?, @JvmField val extra: Any?) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            1 -> {
                // A featured plan was chosen: the store purchase for its product starts.
                val fragment = target as PaymentOptionsFragment
                val offer = extra as ProductOffer
                val viewModel = fragment.viewModel
                val product = viewModel.issuesResponseValue.iapProducts?.firstOrNull { it.sku == offer.id }
                if (product != null) {
                    viewModel.launchPurchase(fragment.requireActivity(), product)
                }
            }
        }
    }
}
