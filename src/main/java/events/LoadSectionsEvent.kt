package events

/** The catalog sections are to be loaded again. Posted on the event bus; it carries nothing else. */
class LoadSectionsEvent
