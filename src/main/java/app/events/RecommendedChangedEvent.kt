package app.events

/** The recommended titles were saved anew. Posted on the event bus; it carries nothing else. */
class RecommendedChangedEvent
