package profile

import app.prilelor.PaymentViewModel
import events.TrialEvent
import io.reactivex.functions.Consumer

/**
 * The trial state of the user changed (a trial was refused or started): the payment options are loaded again, so
 * the offers shown follow the new eligibility.
 */
class ProfileTracker(private val viewModel: PaymentViewModel) : Consumer<TrialEvent> {
    override fun accept(event: TrialEvent) {
        viewModel.loadPaymentOptions(false)
    }
}
