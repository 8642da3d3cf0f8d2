/*
 * Names the service whose resource URL was updated. Equality and hashing both use only the name
 * string, so two events with the same name are interchangeable.
 */
package events

class ResourceUrlUpdatedEvent(val serviceName: String) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ResourceUrlUpdatedEvent) return false

        if (serviceName != other.serviceName) return false

        return true
    }

    override fun hashCode(): Int {
        return serviceName.hashCode()
    }

    override fun toString(): String {
        return "ResourceUrlUpdated(serviceName=$serviceName)"
    }
}
