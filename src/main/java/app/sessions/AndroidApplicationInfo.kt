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
