package channels

import io.flutter.plugin.common.BasicMessageChannel

/** Answers a message received over a platform message channel (the embedding's channel reply). */
interface Reply : BasicMessageChannel.Reply<Any?>
