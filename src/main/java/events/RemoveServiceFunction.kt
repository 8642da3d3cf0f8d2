/*
 * A singleton function with the same steps as DisableServiceFunction, but it takes a
 * ServiceRemoveEvent. It deauthorizes the service with false and returns that service.
 */
package events

import app.DraviNoApp
import com.evsanor.dravino.android.core.Service

object RemoveServiceFunction : (ServiceRemoveEvent) -> Service {

    override fun invoke(event: ServiceRemoveEvent) : Service {
        val service = event.service
        DraviNoApp.getExistingInstance().serviceRepository.deauthorize(service, false)
        // Reads the default service; the value is not used
        DraviNoApp.getExistingInstance().serviceRepository.getDefaultService()
        return service
    }
}
