package events

/** Something about the signed-in account changed. Posted on the event bus; it carries nothing else. */
class AccountEvent
