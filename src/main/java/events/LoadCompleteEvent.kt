package events

/** A page-set load finished, whatever its outcome. Posted on the event bus; it carries nothing else. */
class LoadCompleteEvent
