// Firebase sessions' event types are internal there; this vendored copy names them as the compiled code did.
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE", "EXPOSED_PROPERTY_TYPE_IN_CONSTRUCTOR_ERROR", "EXPOSED_TYPE_PARAMETER_BOUND")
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
