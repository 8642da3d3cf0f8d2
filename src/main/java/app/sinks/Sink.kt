package app.sinks

/**
 * A target that keeps values by key in its store.
 */
interface Sink {
    val store: Store

    interface Store {
        /** The value kept under the key, null when there is none. */
        fun lookup(key: String?): Any?
    }
}
