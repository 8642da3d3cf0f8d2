package app.events

/** The publications hub is to be rebuilt. Posted on the event bus; it carries nothing else. */
class HubEvent
