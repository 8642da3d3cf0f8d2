package events

/** The catalog was loaded or changed. Posted on the event bus; it carries nothing else. */
class CatalogEvent
