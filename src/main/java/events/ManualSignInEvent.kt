/*
 * Carries an optional Service for a manual sign-in. Two events with null services are equal to
 * each other.
 */
package events

import com.evsanor.dravino.android.core.Service

class ManualSignInEvent(val service: Service?) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ManualSignInEvent) return false

        if (service != other.service) return false

        return true
    }

    override fun hashCode(): Int {
        // A null service hashes to 0, which fits equals treating two null services as equal.
        return service?.id?.toInt() ?: 0
    }

    override fun toString(): String {
        return "ManualSignInEvent(" +
                "service=$service" +
                ")"
    }
}
