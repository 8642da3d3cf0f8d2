/*
 * Carries the Service whose account settings changed. Equality compares the services, while the
 * hash is the service's id passed through toInt().
 */
package events

import com.evsanor.dravino.android.core.Service

class AccountSettingChangedEvent( val service: Service) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AccountSettingChangedEvent) return false

        if (service != other.service) return false

        return true
    }

    override fun hashCode(): Int {
        return service.id.toInt()
    }

    override fun toString(): String {
        return "AccountSettingChanged(service=$service)"
    }

}
