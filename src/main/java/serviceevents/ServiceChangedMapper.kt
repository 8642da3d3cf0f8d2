package serviceevents

import com.evsanor.dravino.android.core.Service
import events.ServiceChangedEvent
import io.reactivex.functions.Function

/**
 * The service a service-change event is about for the reader: the selection the change left (whose sign-in may be
 * gone), else, when none is known, the service changed to.
 */
object ServiceChangedMapper : Function<ServiceChangedEvent, Service> {
    override fun apply(event: ServiceChangedEvent): Service = event.previous ?: event.service
}
