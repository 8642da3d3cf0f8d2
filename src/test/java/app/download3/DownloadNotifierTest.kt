package app.download3

import android.app.NotificationManager
import android.content.Context
import app.DraviNoApp
import app.download.Issue
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Job M6 (notifications): the app's four channels exist after start; download progress (id 101) sums the running issues and goes when they finish. */
@RunWith(RobolectricTestRunner::class)
class DownloadNotifierTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    @Test
    fun theStartCreatesTheFourChannels() {
        val channels = manager.notificationChannels.associate { it.id.removePrefix("com.evsanor.dravino.android.") to it.importance }
        assertEquals(mapOf("channel" to NotificationManager.IMPORTANCE_DEFAULT, "channel_radio" to NotificationManager.IMPORTANCE_LOW,
            "channel_download" to NotificationManager.IMPORTANCE_LOW, "channel_breaking_news" to NotificationManager.IMPORTANCE_HIGH), channels)
    }

    @Test
    fun progressSumsTheRunningDownloadsAndIsRemovedWhenNoneRuns() {
        val library = DraviNoApp.getExistingInstance().myLibraryCatalog
        library.getItems()
        val tise = issue("tise2026121000000000001001", "La Tise", 30)
        val lama = issue("lama2026121000000000001001", "Lama", 50)
        issue("vano2026121000000000001001", "Vano", 0).isDeleted = true

        val notifier = DownloadNotifier()
        notifier.updateDownloadNotification(context)
        val shown = shadowOf(shadowOf(manager).getNotification(101))
        assertEquals(200, shown.max)
        assertEquals(80, shown.progress)
        assertEquals("La Tise, Lama", shown.contentText)
        assertEquals("com.evsanor.dravino.android.channel_download", shadowOf(manager).getNotification(101).channelId)

        tise.onDownloadError()
        notifier.updateDownloadNotification(context)
        assertEquals("Lama", shadowOf(shadowOf(manager).getNotification(101)).contentText)

        lama.onDownloadError()
        notifier.updateDownloadNotification(context)
        assertNull(shadowOf(manager).getNotification(101))
    }

    private fun issue(id: String, title: String, percent: Int) = Issue().apply {
        issueId = id
        this.title = title
        queueDownload()
        updateDownloadPercent(percent, true)
        DraviNoApp.getExistingInstance().myLibraryCatalog.addItem(this, true)
    }
}
