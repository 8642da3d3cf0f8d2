/*
 * Runs once a purchase completes: logs the purchase's product and issue ids, shows the
 * confirmation through the view model, then refreshes ads.
 */
package app.navigation2

import logging.Logger

class PurchaseCompletedCallback(
    private val viewModel: PremiumPaymentViewModel
) : () -> Unit {
    override fun invoke() {
        Logger.log("Payment", "item purchased-2: ${viewModel.issueResponse.productId} ${viewModel.issueResponse.issueId}")
        PremiumPaymentViewModel.showConfirmation(viewModel)
        viewModel.analyticsTracker.refreshAds()
    }
}
