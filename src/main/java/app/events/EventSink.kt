package app.events

/** Where the events of an app.eventbus.EventBus go. */
interface EventSink {
    fun dispatchEvent(event: Event)
}
