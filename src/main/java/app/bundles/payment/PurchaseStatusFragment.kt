/*
 * Calls hideProgress, then setupSignInLink on the fragment's view; without a view, only
 * hideProgress runs.
 */
package app.bundles.payment

import app.decoration.PaymentOptionsFragment
import app.prilelor.PaymentData

class PurchaseStatusFragment : PaymentOptionsFragment() {

    override fun showProducts(data: PaymentData) {
        hideProgress()
        view?.let {
            setupSignInLink(it)
        }
    }
}
