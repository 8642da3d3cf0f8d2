package app.layout

/** The page reader's layout listeners. */
interface LayoutListener {

    /**
     * A layout callback: a type the shared callback objects (app.prefs.CallbackDispatcher) are
     * handed as; it asks for no method of its own.
     */
    interface Callback
}
