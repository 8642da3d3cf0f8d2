package api

/** A service answer: [body] is what was read from it (the parsed XML root for the XML service), null when it had none. */
class ApiResponse(@JvmField val body: Any?)
