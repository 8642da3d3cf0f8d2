package events

/** The user picked an attachment for a comment. Posted on the event bus; it carries nothing else. */
class AttachmentPickedEvent
