package app.channel

/** Sends the answer to a message that came over a platform channel. */
fun interface Reply {
    fun reply(reply: Any?)
}
