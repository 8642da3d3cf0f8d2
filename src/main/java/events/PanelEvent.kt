package events

/** The reader's navigation panel changed. Posted on the event bus; it carries nothing else. */
class PanelEvent
