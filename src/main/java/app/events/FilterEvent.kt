package app.events

/** The catalog filters changed. Posted on the event bus; it carries nothing else. */
class FilterEvent
