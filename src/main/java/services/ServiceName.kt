package services

import com.evsanor.dravino.android.core.Service
import java.util.Optional

/**
 * The name of a service, when there is a service.
 */
object ServiceName {
    /** The service's name; empty when there is no service (then get() throws). */
    @JvmStatic
    fun of(service: Service?): Optional<String> = Optional.ofNullable(service?.name)
}
