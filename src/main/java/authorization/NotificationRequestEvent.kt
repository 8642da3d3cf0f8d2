package authorization

/** The user's answers to the push-notification request. */
sealed interface NotificationRequestEvent {
    /** The notification choice changed; [requestPushPermission] asks for the system permission. */
    data class ChangeChecked(val requestPushPermission: Boolean) : NotificationRequestEvent
}
