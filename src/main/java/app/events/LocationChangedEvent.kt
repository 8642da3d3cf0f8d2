package app.events

/** The device location used for local titles changed. Posted on the event bus; it carries nothing else. */
class LocationChangedEvent
