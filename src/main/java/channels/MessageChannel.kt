package channels

/**
 * Roles of a platform message channel that the callback classes take on.
 */
class MessageChannel private constructor() {
    /** Receives a message sent back over the channel. */
    interface Reply {
        fun dispatch(obj: Any?): Any?
    }

    /** Handles a message sent over the channel and answers it through [reply]. */
    interface Handler {
        fun onMessage(message: Any?, reply: channels.Reply)
    }
}
