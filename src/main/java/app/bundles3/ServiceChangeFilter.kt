/*
 * Lets a service change through only when its service name differs from the one in the loaded
 * issues response. When no service is loaded yet, every event passes.
 */
package app.bundles3

import app.events.ServiceChangeInfo

class ServiceChangeFilter(val options: BundleHubViewModel.BundlePaymentOptions) : Function1<ServiceChangeInfo, Boolean> {

    override fun invoke(e: ServiceChangeInfo): Boolean {
        val oldService = options.getIssueResponse?.service ?: return true
        return e.service?.name != oldService.name
    }
}
