/*
 * An Action that passes one purchase and its restored flag to the manager's purchaseCallback. The
 * callback is read at run time, so a cleared callback makes the action do nothing.
 */
package app.billing

import com.android.billingclient.api.Purchase
import io.reactivex.functions.Action

class PurchaseCallbackRunner(
    private val billingManager: BillingManager,
    private val purchase: Purchase,
    private val isRestored: Boolean
) : Action {
    override fun run() {
        billingManager.purchaseCallback?.invoke(purchase, isRestored)
    }
}
