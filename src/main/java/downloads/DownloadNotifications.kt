package downloads

import androidx.core.app.NotificationCompat

/** The looks of the download notifications. */
object DownloadNotifications {

    /**
     * The style of a download notification of [kind]: kind 1 (an issue downloaded on its own)
     * shows its whole text when expanded; other kinds keep the plain one-line look.
     */
    @JvmStatic
    fun create(kind: Int): NotificationCompat.Style? = when (kind) {
        1 -> NotificationCompat.BigTextStyle()
        else -> null
    }
}
