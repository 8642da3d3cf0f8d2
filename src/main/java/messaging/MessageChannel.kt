package messaging

/**
 * A named channel for messages between the app and a platform-side host: the messenger it runs
 * on, the codec of its messages and the task queue its handler runs on. The handler set on it
 * answers the messages that arrive; null detaches it.
 */
class MessageChannel<T>(
    @JvmField val messenger: Any?,
    @JvmField val name: String,
    @JvmField val codec: Any?,
    @JvmField val taskQueue: Any?,
) {
    /** Answers the messages of this channel; null while none is attached. */
    var handler: MessageHandler<T>? = null

    /** Handles a message and answers it through the reply. */
    interface Handler {
        fun onMessage(message: Any?, reply: Reply)
    }

    /** Handles a message of the channel's type and answers it through the reply. */
    fun interface MessageHandler<T> {
        fun onMessage(message: T, reply: Reply)
    }

    /** Receives the answer the other side sent back for a message. */
    fun interface ReplyCallback<T> {
        fun onKeyEventResult(reply: T)
    }
}
