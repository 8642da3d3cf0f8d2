/*
 * Two events are equal when their services share an activationNumber, and the hash uses that same
 * number.
 */
package events

import com.evsanor.dravino.android.core.Service

class ServiceRemoveEvent(val service: Service) {

    override fun equals(other: Any?): Boolean
            = (other is ServiceRemoveEvent) && service.activationNumber == other.service.activationNumber

    override fun hashCode(): Int
            = service.activationNumber.hashCode()
}
