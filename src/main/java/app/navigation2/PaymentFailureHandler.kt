/*
 * Handles a failed payment by clearing the view model's cancelation warning, showing the
 * confirmation and then logging the error.
 */
package app.navigation2

import logging.Logger

class PaymentFailureHandler(private val viewModel: PremiumPaymentViewModel) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        viewModel.showCancelationWarning = false
        PremiumPaymentViewModel.showConfirmation(viewModel)
        Logger.logError(throwable)
    }
}
