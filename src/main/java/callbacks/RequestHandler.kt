package callbacks

/** Handles the outcome of a request. */
class RequestHandler {
    /** Told when the request failed, with the error's message. */
    fun interface Listener {
        fun onError(message: String?)
    }
}
