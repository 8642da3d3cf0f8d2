package events

/** A state change of a purchase flow, published to the screen. */
class StateEvent(val state: Int)
