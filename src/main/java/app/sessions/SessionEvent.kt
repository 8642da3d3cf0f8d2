package app.sessions

import com.google.firebase.sessions.EventType
import com.google.firebase.sessions.SessionInfo as SessionData

/**
 * Two events are equal only when type, session data and app info all match.
 */
data class SessionEvent(
  val eventType: EventType,
  val sessionData: SessionData,
  val applicationInfo: ApplicationInfo,
)
