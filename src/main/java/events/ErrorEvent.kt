package events

/** An error to show to the user. */
class ErrorEvent(val message: String?)
