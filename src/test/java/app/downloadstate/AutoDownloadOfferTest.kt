/*
 * Drives the auto-download offer of NewspaperOpenDialog on a bare activity and reads the outcome
 * from AutoDownloadHelper and the main preferences. Before each test, setUp registers one service
 * under the name it then switches to, and initializes WorkManager. open() binds the dialog for one
 * title and returns the newly shown AlertDialog, or null when no offer appears. The second test
 * relies on the showing count the app keeps between open() calls: two neutral clicks come before
 * the third showing, whose neutral button ends the offer.
 */
package app.downloadstate

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.work.Configuration
import androidx.work.WorkManager
import app.DraviNoApp
import ch.laregione.app.R
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import com.evsanor.dravino.android.core.catalog.Publication
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import runnables.AutoDownloadHelper

/** Job D4 (auto-download offer): opening a title not yet in the library offers auto-download; accepting stores it, and after three showings "maybe later" becomes "don't show again", which ends the offer. */
@RunWith(RobolectricTestRunner::class)
class AutoDownloadOfferTest {

    /**
     * A getter, so each access reads the running application instance at that moment instead of
     * one captured when the test object was built.
     */
    private val app get() = DraviNoApp.getExistingInstance()
    private lateinit var service: Service
    private lateinit var activity: AppCompatActivity

    @Before
    fun setUp() {
        service = Service().apply { id = 7L; name = "Productive" }
        // Clearing first makes the registered service the only entry, so switchTo selects it.
        app.serviceManager.services.clear()
        app.serviceManager.services["Productive"] = service
        app.serviceManager.switchTo("Productive", false)
        // The manifest's androidx.startup provider initializes WorkManager on a device; Robolectric doesn't run it.
        if (!WorkManager.isInitialized()) WorkManager.initialize(app, Configuration.Builder().build())
        // setup() takes the activity through create, start and resume, so a dialog has a live
        // window to show in.
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    }

    private fun open(): AlertDialog? {
        // Noting the latest dialog before binding lets a stale dialog from an earlier call be told
        // apart from a new one.
        val before = ShadowDialog.getLatestDialog()
        val title = Publication().apply { cid = "tise"; issueDate = Date() }
        NewspaperOpenDialog(title, s00.a_2(), "", 100, 100, false, true, false, NewspaperFilter.FilterMode.All)
            .bindView(activity, View(activity), false)
        // Runs posted main-looper work, so a dialog shown through a post is up before it is looked
        // for.
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog()
        // Null covers three cases: no new dialog, no dialog at all, or one already dismissed.
        return if (dialog === before || dialog == null || !dialog.isShowing) null else dialog as AlertDialog
    }

    @Test
    fun acceptingTheOfferDownloadsTheTitleAutomatically() {
        val dialog = open()!!
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse("no error dialog", ShadowDialog.getLatestDialog().isShowing)
        assertEquals("tise", AutoDownloadHelper.getAutoDownload(service, "tise"))
        assertTrue(app.userSettings.mainPrefs.getBoolean("auto_delivery", false))
        // Once the offer is accepted, opening the title again shows no offer.
        assertNull(open())
    }

    @Test
    fun afterThreeShowingsTheOfferCanBeTurnedOff() {
        for (i in 1..2) {
            val dialog = open()!!
            assertEquals(activity.getString(R.string.maybe_later), dialog.getButton(DialogInterface.BUTTON_NEUTRAL).text.toString())
            dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        }
        val third = open()!!
        assertEquals(activity.getString(R.string.dont_show_this_again), third.getButton(DialogInterface.BUTTON_NEUTRAL).text.toString())
        third.getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(open())
        assertNull(AutoDownloadHelper.getAutoDownload(service, "tise"))
        assertFalse(app.userSettings.mainPrefs.getBoolean("auto_delivery", false))
    }
}
