package events

/** The shown page set no longer matches the selection and is cleared. Posted on the event bus; it carries nothing else. */
class ClearPageSetEvent
