package app.channel

/** A named channel for messages between the app and a platform-side host. */
class MessageChannel {
    /** Handles a message and answers it through the reply. */
    interface Handler {
        fun onMessage(message: Any?, reply: Reply)
    }

    /** Handles a call from the host and answers it through the reply. */
    interface MessageHandler {
        fun handleHostCall(o: Any?, reply: Reply)
    }
}
