package events

class BundlePurchasedEvent {

    /**
     * Every instance equals every other, since the class holds no state.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BundlePurchasedEvent) return false

        return true
    }

    // No status is ever set, so there is nothing to hash
    override fun hashCode(): Int {
        throw NullPointerException()
    }

    override fun toString(): String {
        return "BundlePurchased(status=null)"
    }
}
