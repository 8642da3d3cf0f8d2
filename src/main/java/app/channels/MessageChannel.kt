package app.channels

/**
 * Roles of a platform message channel that the callback classes take on.
 */
class MessageChannel private constructor() {
    /** Handles a message from the host side and answers it through the reply. */
    interface Handler {
        fun handleHostMessage(data: Any?, reply: Reply)
    }

    /** Receives the host side's answer to a message. */
    interface ReplyHandler {
        fun onReply(value: Any?)
    }
}
