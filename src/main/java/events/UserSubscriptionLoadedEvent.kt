/*
 * Reports the SubscriptionState loaded for a Service. Two events are equal only when both the
 * service and the status match.
 */
package events

import app.core.SubscriptionState
import com.evsanor.dravino.android.core.Service

class UserSubscriptionLoadedEvent(
    val service: Service,
    val status: SubscriptionState
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UserSubscriptionLoadedEvent) return false

        if (service != other.service) return false
        if (status != other.status) return false

        return true
    }

    override fun hashCode(): Int {
        // The hash combines both fields with a multiplier of 31. For example, an id of 2 and a
        // status hash of 5 give 31*2+5 = 67.
        var result = service.id.toInt()
        result = 31 * result + status.hashCode()
        return result
    }

    override fun toString(): String {
        return "UserSubscriptionLoadedEvent(service=$service, status=$status)"
    }
}
