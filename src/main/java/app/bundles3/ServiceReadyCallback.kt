/*
 * When a service event fires, subscribes the view model to the current service's cids. If there is
 * no current service, it does nothing.
 */
package app.bundles3

import app.events.ServiceEvent
import app.core.NetworkUtils as ServiceProvider

class ServiceReadyCallback(val viewModel: BundleHubViewModel) : Function1<ServiceEvent, Unit> {

    override fun invoke(p1: ServiceEvent) {
        val service = ServiceProvider.currentService() ?: return
        viewModel.subscribeToCids(service)
    }
}
