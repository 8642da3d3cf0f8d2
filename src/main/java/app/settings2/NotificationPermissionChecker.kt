package app.settings2

import android.Manifest
import app.config.AppConfig
import app.config.UserPreferences
import app.factory.CommonUtils
import app.permissions.PermissionHelperWrapper

/**
 * Determines whether the app should request notification permission
 * based on user preferences, permission state, and app mode.
 *
 * @param userSettings Preferences storage.
 * @param permissionHelperWrapper Wrapper around system permission checks.
 * @param appConfiguration Application config that holds the app mode.
 */
class NotificationPermissionChecker(
    @JvmField val userSettings: UserPreferences,
    @JvmField val permissionHelperWrapper: PermissionHelperWrapper,
    @JvmField val appConfiguration: AppConfig
) {

    /**
     * Evaluates if notification permission UI should be shown.
     *
     * @return True if request is allowed and necessary, false otherwise.
     */
    fun shouldShowNotificationRequest(): Boolean {
        val firstRun =
            CommonUtils.firstRun
        // Offline mode never shows the request.
        val isOnline = !appConfiguration.appMode.isOfflineMode
        val statePrefs =  userSettings.statePrefs
            .getBoolean("show_notifications_request", true)
        val isNotificationPermissionDenied =
            !permissionHelperWrapper.check(Manifest.permission.POST_NOTIFICATIONS)

        // All four must hold: the stored flag (default true when never written) is on, permission
        // is not granted, this is not the first run, and the app mode is not offline.
        return statePrefs && isNotificationPermissionDenied && !firstRun && isOnline
    }
}
