package unnamed

/** The callback of a cancelled prompt (kind 20: the sign-in screen's connection error) is a DispatchCallback. */
typealias CancelCallback = DispatchCallback
