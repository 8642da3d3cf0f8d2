package channels

/** The answer side of a message that came over a message channel. */
typealias Callback2 = messaging.Reply
