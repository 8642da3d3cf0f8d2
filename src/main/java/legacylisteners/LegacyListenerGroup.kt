package legacylisteners

/** The listener group of the older player: each event is handed to one listener at a time. */
class LegacyListenerGroup {
    interface Event {
        fun invoke(listener: Any?)
    }
}
