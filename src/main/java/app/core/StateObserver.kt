package app.core

/** Watches a state of the app for its listeners. */
interface StateObserver {

    /**
     * A listener of the watched state: a type the shared callback objects
     * (unnamed.DispatchCallback) are handed as; it asks for no method of its own.
     */
    interface Listener
}
