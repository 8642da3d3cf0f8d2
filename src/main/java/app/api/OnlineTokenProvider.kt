/*
 * Returns the default service's online auth token, or an empty string when there is no default
 * service or reachability does not contain it.
 */
package app.api

import app.core.ServiceReachability
import com.evsanor.dravino.android.core.ServiceManager
import com.evsanor.dravino.android.core.net.AuthService

class OnlineTokenProvider(
    val serviceManager: ServiceManager,
    val serviceReachability: ServiceReachability
) {
    fun getOnlineToken(): String {
        val service = serviceManager.defaultService
        return if (service != null && serviceReachability.containsService(service)) {
            AuthService.getOnlineToken(service)
        } else {
            ""
        }
    }
}
