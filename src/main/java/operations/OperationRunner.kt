package operations

/** Server operations the order form starts and the way they report back. */
object OperationRunner {
    /** Told on the main thread how an operation ended: done, or failed with a message to show. */
    interface ProgressCallback {
        fun onSuccess()
        fun onError(message: String)
    }
}
