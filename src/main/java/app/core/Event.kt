package app.core

/** Base of the one-off UI events a view model hands to its screen (navigation, errors ...). */
abstract class Event {
    private var handled = false

    /** The event itself the first time it is read, null after: a one-off event is acted on once (r_2 kind 2). */
    fun getContentIfNotHandled(): Event? = if (handled) null else this.also { handled = true }
}
