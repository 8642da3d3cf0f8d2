package sync

import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.core.ServiceManager

/**
 * Attaches the signed-in [account] to the services it belongs to; [services] finds a service by
 * its id.
 */
class AccountSync(serviceManager: ServiceManager, val account: Any?) {

    val services = Services(serviceManager)

    class Services(private val serviceManager: ServiceManager) {
        fun find(id: Long): Service? = serviceManager.getService(id)
    }
}
