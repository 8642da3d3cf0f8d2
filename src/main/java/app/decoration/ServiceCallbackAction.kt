/*
 * Forwards each Service it receives to the callback of the SelectService event it wraps.
 */
package app.decoration

import app.prilelor.ViewEvent
import com.evsanor.dravino.android.core.Service

internal class ServiceCallbackAction(private val owner: ViewEvent.SelectService) : Function1<Service, Unit> {
    override fun invoke(service: Service) {
        owner.callback(service)
    }
}
