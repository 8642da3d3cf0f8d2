package events

/** The user signed out. Posted on the event bus; it carries nothing else. */
class LogoutEvent
