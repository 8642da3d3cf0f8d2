package notifications

import android.content.Context
import androidx.core.app.NotificationCompat
import app.config.AppConfig
import app.core.AppDialogs
import com.evsanor.dravino.android.core.ServiceManager
import com.evsanor.dravino.android.deeplinking.DeepLinkItem

/**
 * Builds the app's notifications: a tap opens the app, at the library entry given.
 */
class NotificationsManager(
    val context: Context,
    val appConfiguration: AppConfig,
    val serviceManager: ServiceManager
) {
    fun createNotification(
        context: Context,
        deepLink: DeepLinkItem.MyLibrary?,
        title: String?,
        text: String,
        channelId: String
    ): NotificationCompat.Builder = AppDialogs.buildNotification(context, deepLink, title, text, channelId)
}
