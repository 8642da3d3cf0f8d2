package app.events

/** The auto-delivery setting changed. Posted on the event bus; it carries nothing else. */
class IxnoTorChangedEvent
