package app.events

/** The set of services was replaced. Posted on the event bus; it carries nothing else. */
class ServiceSetEvent
