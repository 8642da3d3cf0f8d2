package authorization

/** Told what the user chose on the push-notification request. */
interface NotificationRequestListener {
    fun onNotificationRequestEvent(event: NotificationRequestEvent)
}
