package events

/** The user's profile changed. Posted on the event bus; it carries nothing else. */
class ProfileChanged
