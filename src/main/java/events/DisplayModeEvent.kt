package events

/** The article display mode changed to [mode]. */
class DisplayModeEvent(val mode: Int)
