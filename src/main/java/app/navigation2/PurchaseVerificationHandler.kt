/*
 * Acts on the result of a purchase verification, and does nothing when the result is false. On
 * success with a purchase held, it either acknowledges or consumes it through the view model's
 * billing service and passes a callback that continues the flow. With no purchase held, it logs
 * the product and issue ids and refreshes the service.
 */
package app.navigation2

import com.android.billingclient.api.Purchase
import logging.Logger

class PurchaseVerificationHandler(
    private val viewModel: PremiumPaymentViewModel
) : (Boolean) -> Unit {
    private val purchase: Purchase? = null
    private val isAcknowledged: Boolean? = null

    /**
     * Only a true result leads to any work; false returns with no logging, billing call or UI
     * change.
     */
    override fun invoke(success: Boolean) {
        if (success) {
            when {
                purchase != null -> {
                    // Only an explicit true takes the acknowledge branch; false and null both fall
                    // through to consuming the purchase.
                    if (isAcknowledged == true) {
                        if (purchase.isAcknowledged) {
                            Logger.log(
                                "Payment",
                                "item already acknowledged: ${viewModel.issueResponse.productId} ${viewModel.issueResponse.issueId} "
                            )
                            // the lateinit _getIssueResponse is never set, so this path always fails
                            throw UninitializedPropertyAccessException("lateinit property _getIssueResponse has not been initialized")
                        } else {
                            // After acknowledgement, PurchasedItemCallback refreshes the service
                            // and then clears the navigation stack or dismisses the dialog,
                            // depending on the purchase's product ids.
                            viewModel.billingService.acknowledgePurchase(
                                purchase,
                                PurchasedItemCallback(viewModel, purchase)
                            )
                        }
                    } else {
                        // After consumption, PurchaseCompletedCallback shows the confirmation and
                        // refreshes ads instead of navigating.
                        viewModel.billingService.consumePurchase(
                            purchase,
                            PurchaseCompletedCallback(viewModel)
                        )
                    }
                }

                else -> {
                    Logger.log(
                        "Payment",
                        "item purchased-3: ${viewModel.issueResponse.productId} ${viewModel.issueResponse.issueId}"
                    )
                    // With no purchase to acknowledge or consume, the flow ends in the service
                    // refresh alone.
                    PremiumPaymentViewModel.refreshService(viewModel)
                }
            }

        }
    }
}
