package events

/** The remote [config] of a service was received. */
class ConfigEvent(val config: Config) {
    /** What the configuration says: whether it is in force. */
    class Config(@JvmField val enabled: Boolean)
}
