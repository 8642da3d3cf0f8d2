package callbacks

import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.oem.Main

/**
 * Told which service an authorization ended with; kind 27 (the launcher activity's) asks for an
 * internet connection when there is none, since the first launch cannot go on without a service.
 */
class ServiceCallback(val target: Any, val kind: Int) {
    fun onService(service: Service?) {
        when (kind) {
            27 -> {
                val main = target as Main
                if (service == null && main.serviceManager.defaultService == null) {
                    main.showInternetRequiredDialog()
                }
            }
        }
    }
}
