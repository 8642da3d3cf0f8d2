package app.notifications

/**
 * Whether the notification permission was already asked for in this process.
 */
object NotificationPermissionState {
    @JvmStatic
    var requested: Boolean = false
}
