package events

/** The selection (action) mode of the feed is to end. Posted on the event bus; it carries nothing else. */
class StopActionMode
