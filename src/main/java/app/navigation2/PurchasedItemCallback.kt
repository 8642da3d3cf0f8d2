package app.navigation2

import com.android.billingclient.api.Purchase
import java.util.regex.Pattern
import logging.Logger

class PurchasedItemCallback(
    private val viewModel: PremiumPaymentViewModel,
    private val purchase: Purchase
) : () -> Unit {
    override fun invoke() {
        Logger.log("Payment", "item purchased-1: ${viewModel.issueResponse.productId} ${viewModel.issueResponse.issueId}")
        // Work is queued before any navigation, whatever the products are.
        PremiumPaymentViewModel.refreshService(viewModel)
        if (!purchase.products.isEmpty()) {
            var isSubscription = false
            for (i in purchase.products) {
                // Pattern.matches needs the whole string to match. Both
                // "com.dravino.android.1month" and "com.dravino.android.x1.1month"
                // qualify, because the middle segment is optional and holds 0 to 20 alphanumerics.
                if (Pattern.matches("com\\.pressreader\\.android(\\.[a-zA-Z0-9]{0,20})?\\.1month", i)) {
                    isSubscription = true
                    break
                }
            }
            // One match clears the navigation stack. No match, or no products, only dismisses the
            // dialog.
            if (isSubscription) {
                viewModel.analyticsTracker.clearNavigationStack()
            } else {
                viewModel.analyticsTracker.dismissDialog()
            }

        } else {
            viewModel.analyticsTracker.dismissDialog()
        }
    }
}
