package app.host

/**
 * Gives access to the host that runs work for a screen: [hostFactory] hands out the host, which
 * schedules actions on behalf of an owner.
 */
interface HostHolder {
    val hostFactory: () -> Host

    /** Runs scheduled actions; an action scheduled again for the same owner replaces the earlier one. */
    interface Host {
        fun schedule(action: Runnable, owner: Any?)
    }
}
