package com.braze.ui.widget

import android.view.View
import app.decoration.PaymentOptionsFragment
import com.evsanor.dravino.android.core.catalog.bundles.Bundle

/**
 * Click listener whose action is chosen by [kind]; [target] and [extra] must match the types that
 * kind casts to.
 */
class b_2(@JvmField val kind: Int, @JvmField val target: Any?, @JvmField val extra: Any?) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            // A payment option was chosen: its payment starts.
            3 -> {
                val fragment = target as PaymentOptionsFragment
                fragment.viewModel.startPayment(fragment.requireActivity(), extra as Bundle, null)
            }
        }
    }
}
