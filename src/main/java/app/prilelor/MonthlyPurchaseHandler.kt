/*
 * Handles a completed purchase. It logs the issue title and date, then calls notifyIssueResult for
 * a new purchase and showPrileLor otherwise. It chooses the analytics action by product id and
 * finally forwards the purchase to onPurchasesUpdated.
 */
package app.prilelor

import com.android.billingclient.api.Purchase
import java.util.regex.Pattern

internal class MonthlyPurchaseHandler(private val viewModel: PaymentViewModel, private val newPurchase: Boolean, private val purchase: Purchase) : () -> Unit {
    override fun invoke() {
        val logger = t80.a_2.a
        logger.a(androidx.car.app.model.a_2.e(logger, "Payment", "item purchased-1: ").append(viewModel.issuesResponseValue.issueTitle).append(' ').append(viewModel.issuesResponseValue.date).toString())

        if (newPurchase) {
            viewModel.notifyIssueResult()
        } else {
            viewModel.showPrileLor()
        }

        // An id matches when it is the base id plus an optional dot segment of up to 20
        // alphanumerics, ending in .1month. If no id matches, only the dialog is dismissed.
        if (purchase.products.any { Pattern.matches("com\\.pressreader\\.android(\\.[a-zA-Z0-9]{0,20})?\\.1month", it) }) {
            viewModel.analyticsTracker.clearNavigationStack()
        } else {
            viewModel.analyticsTracker.dismissDialog()
        }

        viewModel.onPurchasesUpdated(purchase)
    }
}
