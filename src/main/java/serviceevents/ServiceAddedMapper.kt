package serviceevents

import com.evsanor.dravino.android.core.Service
import events.ServiceAdded
import io.reactivex.functions.Function

/**
 * The service an added-service event is about.
 */
object ServiceAddedMapper : Function<ServiceAdded, Service> {
    override fun apply(event: ServiceAdded): Service = event.service
}
