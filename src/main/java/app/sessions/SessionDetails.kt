/*
 * Immutable value holding a session's ids, index and start timestamp.
 */
package app.sessions

data class SessionDetails(
  val sessionId: String,
  val firstSessionId: String,
  val sessionIndex: Int,
  val sessionStartTimestampUs: Long,
)
