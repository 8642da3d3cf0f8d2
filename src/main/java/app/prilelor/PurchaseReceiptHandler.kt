/*
 * Handles a purchase receipt. It logs the issue title and date, notifies or shows the issue only
 * when a cid is present, refreshes ads, then forwards the purchase to onPurchasesUpdated.
 */
package app.prilelor

import com.android.billingclient.api.Purchase

internal class PurchaseReceiptHandler(private val viewModel: PaymentViewModel, private val newPurchase: Boolean, private val purchase: Purchase) : () -> Unit {
    override fun invoke() {
        val logger = t80.a_2.a
        logger.a(androidx.car.app.model.a_2.e(logger, "Payment", "item purchased-2: ").append(viewModel.issuesResponseValue.issueTitle).append(' ').append(viewModel.issuesResponseValue.date).toString())

        // A null cid counts as length 0, so it skips both calls.
        if ((viewModel.issuesResponseValue.getCid()?.length ?: 0) > 0) {
            if (newPurchase) {
                viewModel.notifyIssueResult()
            } else {
                viewModel.showPrileLor()
            }
        }

        viewModel.analyticsTracker.refreshAds()
        viewModel.onPurchasesUpdated(purchase)
    }
}
