package serviceevents

import com.evsanor.dravino.android.core.Service
import events.ServiceChangedEvent
import io.reactivex.functions.Function

/**
 * The service a service-change event is about.
 */
object ServiceChangedMapper : Function<ServiceChangedEvent, Service> {
    override fun apply(event: ServiceChangedEvent): Service = event.service
}
