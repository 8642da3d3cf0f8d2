package events

/** The list of services changed. Posted on the event bus; it carries nothing else. */
class ServiceListChangedEvent
