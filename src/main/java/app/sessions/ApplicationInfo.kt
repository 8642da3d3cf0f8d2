// Firebase sessions' event types are internal there; this vendored copy names them as the compiled code did.
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE", "EXPOSED_PROPERTY_TYPE_IN_CONSTRUCTOR_ERROR", "EXPOSED_TYPE_PARAMETER_BOUND")
package app.sessions

import com.google.firebase.sessions.LogEnvironment as AuthorizationViewModel

data class ApplicationInfo(
  val appId: String,
  val deviceModel: String,
  val sessionSdkVersion: String,
  val osVersion: String,
  val logEnvironment: AuthorizationViewModel,
  val androidAppInfo: AndroidApplicationInfo,
) {
  /**
   * The secondary constructor always fills sessionSdkVersion with the fixed "2.1.0".
   */
  constructor(
    appId: String,
    deviceModel: String,
    osVersion: String,
    logEnvironment: AuthorizationViewModel,
    androidAppInfo: AndroidApplicationInfo,
  ) : this(appId, deviceModel, "2.1.0", osVersion, logEnvironment, androidAppInfo)
}
