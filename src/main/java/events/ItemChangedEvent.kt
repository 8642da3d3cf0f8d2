package events

/** A bookmark item changed. */
class ItemChangedEvent(val item: Any?)
