/*
 * Reloads the bundle hub view model on every service change event, without reading the event's
 * contents.
 */
package app.bundles3

import app.events.ServiceChangeInfo

class RefreshCallback(val viewModel: BundleHubViewModel) : Function1<ServiceChangeInfo, Unit> {

    override fun invoke(e: ServiceChangeInfo) {
        viewModel.load()
    }
}
