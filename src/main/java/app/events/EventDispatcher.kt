package app.events

/** Hands events to listeners. */
interface EventDispatcher {
    /** Told of each event. */
    interface Listener {
        fun onEvent(event: Event)
    }
}
