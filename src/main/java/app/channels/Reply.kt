package app.channels

/** Answers a message received over a platform message channel. */
interface Reply {
    fun reply(value: Any?)
}
