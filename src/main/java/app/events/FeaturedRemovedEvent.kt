package app.events

/** The featured titles were cleared. Posted on the event bus; it carries nothing else. */
class FeaturedRemovedEvent
