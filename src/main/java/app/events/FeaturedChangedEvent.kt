package app.events

/** The featured titles changed. Posted on the event bus; it carries nothing else. */
class FeaturedChangedEvent
