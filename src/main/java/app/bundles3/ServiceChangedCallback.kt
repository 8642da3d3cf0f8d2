/*
 * On a service changed event, subscribes the view model to the current service's cids. If there is
 * no current service, nothing happens.
 */
package app.bundles3

import events.ServiceChangedEvent
import app.core.NetworkUtils as ServiceProvider

class ServiceChangedCallback(val viewModel: BundleHubViewModel) : Function1<ServiceChangedEvent, Unit> {

    override fun invoke(p1: ServiceChangedEvent) {
        val service = ServiceProvider.currentService() ?: return
        viewModel.subscribeToCids(service)
    }
}
