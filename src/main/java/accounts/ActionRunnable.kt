/*
 * Implements an Rx Action that picks its work by kind. Kind 0 deauthorizes an AccountPresenter's
 * current service, 1 reloads a NightEditionRepository cache from its storage, 2 rebuilds hub
 * items, and any other value runs a host discovery request for a HostResolver. The target is cast
 * to the type its kind implies, so a mismatched pair throws ClassCastException.
 */
package accounts

import app.DraviNoApp
import com.evsanor.dravino.android.core.catalog.NightEditionRepository
import app.publications.hub.PublicationsHubViewModel
import io.reactivex.functions.Action
import app.download.GuardedTextListener
import app.api.HostResolver
import app.api.NdRequest

class ActionRunnable(
    val target: Any,
    val kind: Int
) : Action {
    override fun run() {
        val kind = this.kind
        val target = target
        if (kind != 0) {
            if (kind != 1) {
                if (kind == 2) {
                    (target as PublicationsHubViewModel).buildHubItems()
                } else {
                    // This branch is reached for any kind other than 0, 1 or 2.
                    val resolver = target as HostResolver
                    val serviceInfoUrl = String.format(
                        "https://queue.service.example /%s/DeliveryQueue.ashx",
                        NdRequest.serverUrls[NdRequest.currentServerKey]
                    )
                    val request = NdRequest("dq-discovery", false)
                    request.sendServiceInfo = false
                    // The text of the response's host element is routed to a GuardedTextListener
                    // built with the resolver and kind 3.
                    request.responseElement.getChild("host").setEndTextElementListener(GuardedTextListener(resolver, 3))
                    try {
                        request.execute(
                            DraviNoApp.getExistingInstance().serviceManager
                                .defaultService,
                            serviceInfoUrl
                        )
                    } catch (e: Exception){
                        // Exceptions from the request are passed here and not rethrown, so the
                        // Action still completes normally.
                        t80.a_2.a(e)
                    }
                }
            } else {
                val repository = target as NightEditionRepository
                // Whatever storage delivers to the callback is written into the repository cache.
                repository.storage.load {
                    repository.updateCache(it)
                }
            }
        } else {
            with(target as AccountPresenter) {
                analyticsTracker.setLoading2(true)
                val service = currentService
                if (service != null) {
                    // The second argument is the inverse of pressDisplay, so a pressDisplay
                    // service passes false.
                    deviceAuthorizationManager.deauthorize(service, !service.pressDisplay)

                    // Once deauthorized, if the session is left with no default service, the
                    // authorization manager is reset as well.
                    if (sessionLazy.value.defaultService == null) {
                        deviceAuthorizationManager.reset()
                    }
                }
            }

        }
    }
}
