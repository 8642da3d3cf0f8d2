// Firebase sessions' event types are internal there; this vendored copy names them as the compiled code did.
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE", "EXPOSED_PROPERTY_TYPE_IN_CONSTRUCTOR_ERROR", "EXPOSED_TYPE_PARAMETER_BOUND")
package app.sessions

import com.google.firebase.sessions.ProcessDetails

/**
 * Current process details are kept apart from the list of all app processes.
 */
data class AndroidApplicationInfo(
  val packageName: String,
  val versionName: String,
  val appBuildVersion: String,
  val deviceManufacturer: String,
  val currentProcessDetails: ProcessDetails,
  val appProcessDetails: List<ProcessDetails>,
)
