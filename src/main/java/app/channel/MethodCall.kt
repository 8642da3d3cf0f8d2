package app.channel

/** A named method call with its arguments, received over a method channel. */
class MethodCall(val method: String, val arguments: Any?)
