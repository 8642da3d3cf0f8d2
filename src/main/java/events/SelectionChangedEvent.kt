package events

/** The selection of bookmark items changed. Posted on the event bus; it carries nothing else. */
class SelectionChangedEvent
