package app.events

/** The catalog content changed. Posted on the event bus; it carries nothing else. */
class ContentChangedEvent
