package app.events

/**
 * The sink of a bus nobody listens to yet: it takes no action on an event; the bus keeps the
 * events in its pendingEvents meanwhile.
 */
class InactiveEventSink : EventSink {
    override fun dispatchEvent(event: Event) {
        // Nobody listens yet; the bus has queued the event in pendingEvents.
    }
}
