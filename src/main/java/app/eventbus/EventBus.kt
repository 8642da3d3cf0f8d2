package app.eventbus

import app.events.Event
import app.events.EventSink
import app.events.InactiveEventSink

/**
 * A bus that hands its events to one [sink]; while the sink is inactive the events are kept in
 * [pendingEvents] and delivered when a listening sink is set.
 */
class EventBus {
    @Volatile
    var sink: EventSink = InactiveEventSink()

    val pendingEvents: MutableList<Event> = ArrayList()

    /** Sets the sink that listens and delivers the events kept so far to it. */
    @Synchronized
    fun activate(listening: EventSink) {
        sink = listening
        val pending = ArrayList(pendingEvents)
        pendingEvents.clear()
        for (event in pending) {
            listening.dispatchEvent(event)
        }
    }
}
