package app.events

/** The signed-in account changed. Posted on the event bus; it carries nothing else. */
class AccountChangedEvent
