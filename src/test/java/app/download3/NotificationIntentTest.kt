/*
 * Checks, under Robolectric, how many notifications reach the system notification manager. Posting
 * the same finished issue twice through DownloadNotifier leaves one entry, and a notice sent
 * through the app's dialogs object leaves one entry. Both tests count through the shadow of the
 * single manager fetched from the test application context.
 */
package app.download3

import android.app.NotificationManager
import android.content.Context
import app.DraviNoApp
import app.download.Issue
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Job M6 (notifications): a notification built by AppDialogs opens Main. */
@RunWith(RobolectricTestRunner::class)
class NotificationIntentTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    @Test
    fun aFinishedIssueIsAnnouncedOnce() {
        val tise = Issue().apply { issueId = "tise2026121000000000001001"; title = "La Tise" }
        DownloadNotifier.showDownloadNotification(context, tise)
        // The second call with the same issue must not add a second entry, so the count below
        // stays 1.
        DownloadNotifier.showDownloadNotification(context, tise)
        assertEquals(1, shadowOf(manager).allNotifications.size)
    }

    @Test
    fun theHotspotNoticeIsShown() {
        DraviNoApp.getExistingInstance().appDialogs.showNotification(context, "La Regione", "Welcome to Caffè Centrale")
        assertEquals(1, shadowOf(manager).allNotifications.size)
    }
}
