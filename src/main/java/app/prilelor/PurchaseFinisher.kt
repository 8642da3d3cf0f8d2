/*
 * After a purchase, clears the analytics navigation stack, then forwards the purchase to
 * onPurchasesUpdated.
 */
package app.prilelor

import com.android.billingclient.api.Purchase

internal class PurchaseFinisher(
        private val viewModel: PaymentViewModel,
        private val purchase: Purchase
) : () -> Unit {
    override fun invoke() {
        viewModel.analyticsTracker.clearNavigationStack()
        viewModel.onPurchasesUpdated(purchase)
    }
}
