package app.books

/**
 * State changes of the book reader.
 */
class StateEvents {
    /** Told the new state of the reader. */
    interface Listener {
        fun onStateChanged(state: Any?)
    }
}
