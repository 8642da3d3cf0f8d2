/*
 * Checks the notification channels the app creates at start and the download progress notification
 * with id 101. The helper registers issues as running tasks in the app's download manager,
 * updateDownloadNotification rebuilds the notification from them, and onDownloadError takes an
 * issue out, so each update reflects the set at that moment.
 */
package app.download3

import android.app.NotificationManager
import android.content.Context
import app.DraviNoApp
import app.download.Issue
import app.download.LibraryDownloader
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
        // Strips the package prefix so the map compares short ids with importances.
        val channels = manager.notificationChannels.associate { it.id.removePrefix("com.evsanor.dravino.android.") to it.importance }
        assertEquals(mapOf("channel" to NotificationManager.IMPORTANCE_DEFAULT, "channel_radio" to NotificationManager.IMPORTANCE_LOW,
            "channel_download" to NotificationManager.IMPORTANCE_LOW, "channel_breaking_news" to NotificationManager.IMPORTANCE_HIGH), channels)
    }

    @Test
    fun progressSumsTheRunningDownloadsAndIsRemovedWhenNoneRuns() {
        val tise = issue(1, "tise2026121000000000001001", "La Tise", 30)
        val lama = issue(2, "lama2026121000000000001001", "Lama", 50)
        // Marked deleted after its task is registered; the max of 200 below shows it is not
        // counted.
        issue(3, "vano2026121000000000001001", "Vano", 0).isDeleted = true

        val notifier = DownloadNotifier()
        notifier.updateDownloadNotification(context)
        val shown = shadowOf(shadowOf(manager).getNotification(101))
        // Two counted issues give a max of 2 × 100 = 200 and a progress of 30 + 50 = 80, with
        // their titles joined in registration order.
        assertEquals(200, shown.max)
        assertEquals(80, shown.progress)
        assertEquals("La Tise, Lama", shown.contentText)
        assertEquals("com.evsanor.dravino.android.channel_download", shadowOf(manager).getNotification(101).channelId)

        tise.onDownloadError()
        notifier.updateDownloadNotification(context)
        assertEquals("Lama", shadowOf(shadowOf(manager).getNotification(101)).contentText)

        lama.onDownloadError()
        notifier.updateDownloadNotification(context)
        // With no issue left running, the notification is cancelled rather than left at zero.
        assertNull(shadowOf(manager).getNotification(101))
    }

    /** An issue whose download task the app's download manager holds (not started: no request is made). */
    private fun issue(key: Long, id: String, title: String, percent: Int) = Issue().apply {
        issueId = id
        this.title = title
        // createdTime doubles as the key of this issue's task in otherTasks below.
        createdTime = key
        queueDownload()
        updateDownloadPercent(percent, true)
        val downloads = DraviNoApp.getExistingInstance().downloadManager
        downloads.otherTasks.put(createdTime, LibraryDownloader(this, downloads.enqueue))
    }
}
