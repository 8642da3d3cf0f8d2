/*
 * Runs when a consent update succeeds. It posts the current service when there is one, records the
 * setting with the analytics tracker, then stores the confirmed value on the view model.
 */
package authorization

import app.cache.EventBus
import events.ServiceUpdatedEvent
import io.reactivex.functions.Action

class ConsentOptionTask(
    private val viewModel: ConsentViewModel,
    private val analyticsName: String,
    private val isEnabled: Boolean,
    private val option: ConsentViewModel.ConsentOption
) : Action {
    override fun run() {
        val service = viewModel.service
        if (service != null) {
            EventBus.accept(ServiceUpdatedEvent(service))
        }
        viewModel.analyticsTracker.updateSetting(analyticsName, isEnabled)
        // Only this success path writes newsConsented or promoConsented, so they keep the last
        // values the server accepted.
        when (option) {
            ConsentViewModel.ConsentOption.NEWS -> viewModel.newsConsented = isEnabled
            ConsentViewModel.ConsentOption.PROMO -> viewModel.promoConsented = isEnabled
        }
    }
}
