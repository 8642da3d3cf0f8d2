package messaging

import io.flutter.plugin.common.BasicMessageChannel

/** Sends the answer to a message that came over a message channel. */
fun interface Reply : BasicMessageChannel.Reply<Any?> {
    override fun reply(reply: Any?)
}
