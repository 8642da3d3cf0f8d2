package app.clicks

import android.view.View
import app.decoration.PaymentOptionsFragment
import com.evsanor.dravino.android.iap.IapProduct

/**
 * Subscribe buttons of the payment screens, picked by [kind]. Kind 4: the subscribe button of a bundle product on
 * the payment options ([target] the PaymentOptionsFragment, [product] the bundle's Play product) starts its purchase.
 */
class ProductSubscribeListener(val kind: Int, val target: Any, val product: Any?) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            4 -> {
                val fragment = target as PaymentOptionsFragment
                fragment.viewModel.launchPurchase(fragment.requireActivity(), product as IapProduct)
            }
        }
    }
}
