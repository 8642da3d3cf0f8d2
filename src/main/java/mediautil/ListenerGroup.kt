package mediautil

import androidx.media3.common.FlagSet as EventFlags

/**
 * A group of player listeners: an event is handed to each listener, and once every listener has
 * seen the events of one iteration the iteration is reported with their flags.
 */
class ListenerGroup {
    /** Delivers one event to one listener. */
    interface Event {
        fun invoke(listener: Any?)
    }

    /** Told, per listener, that all events of an iteration have been delivered. */
    interface IterationFinishedEvent {
        fun onIterationFinished(player: Any?, eventsBoxed: EventFlags)
    }
}
