/*
 * Immutable value holding an event's session id, timestamp and custom keys.
 */
package app.analytics2

data class EventMetadata(val sessionId: String, val timestamp: Long, val additionalCustomKeys: Map<String, String?>)
