package events

/** A title or issue was selected. Posted on the event bus; it carries nothing else. */
class SelectEvent
