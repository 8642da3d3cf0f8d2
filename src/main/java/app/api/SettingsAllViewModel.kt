package app.api

/**
 * The thumbnail server picked for this run: one of the service's image hosts, chosen at random so the loads spread
 * over them.
 */
class SettingsAllViewModel private constructor() {
    /** The host picked last; null until the first pick. */
    @Volatile
    var current: String? = null
        private set

    fun setSelected(host: String) {
        current = host
    }

    companion object {
        @JvmField
        val instance = SettingsAllViewModel()
    }
}
