package app.books

/**
 * The book reader's state at one moment, handed to [StateEvents.Listener]s.
 */
class StateSnapshot(val state: Any?)
