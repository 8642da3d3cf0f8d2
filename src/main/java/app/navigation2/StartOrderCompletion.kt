package app.navigation2

import android.app.Activity
import app.prilelor.ViewEvent

/**
 * The order started after a premium purchase is done: the payment screen closes with RESULT_OK.
 */
class StartOrderCompletion(private val viewModel: PremiumPaymentViewModel) : (Boolean) -> Unit {
    override fun invoke(isIssueOpened: Boolean) {
        viewModel.setEffect(PaymentAction(ViewEvent.Finish(Activity.RESULT_OK)))
    }
}
