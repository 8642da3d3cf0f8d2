package events

/** The catalog finished loading. Posted on the event bus; it carries nothing else. */
class CatalogLoadedEvent
