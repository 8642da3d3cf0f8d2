package app.events

/** An event passed through an [EventSink] or to an [EventDispatcher.Listener]. */
open class Event
