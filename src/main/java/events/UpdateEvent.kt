package events

/** The trial offer is to be updated. Posted on the event bus; it carries nothing else. */
class UpdateEvent
