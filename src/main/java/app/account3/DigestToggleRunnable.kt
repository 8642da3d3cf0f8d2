/*
 * Runs as an Rx action: posts a service event for the view model's current service, if there is
 * one, then records the digest flag under "newsdigest".
 */
package app.account3

import app.cache.EventBus
import app.events.ServiceEvent
import com.evsanor.dravino.android.core.Service
import io.reactivex.functions.Action

class DigestToggleRunnable(
    private val viewModel: ProfileViewModel,
    private val enabled: Boolean
) : Action {
    override fun run() {
        val service: Service? = viewModel.service
        if (service != null) {
            EventBus.accept(ServiceEvent(service))
        }
        viewModel.analyticsTracker.setValue("newsdigest", enabled)
    }
}
