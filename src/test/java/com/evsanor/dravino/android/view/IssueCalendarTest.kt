/*
 * Loads a title's issue dates from a local service stub through IssueDatesTask, gives them to a
 * CalendarView built in a plain activity, and checks which day cells can be picked and what a tap
 * reports. setUp points the current server entry at the stub and signs in, so the task's request
 * goes to the stub. enabledDays walks the month table that the calendar's view switcher currently
 * shows and keeps only cells that are enabled, visible and tagged with a Date.
 */
package com.evsanor.dravino.android.view

import android.view.View
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.api.NdRequest
import app.catalog3.IssueDatesTask
import app.catalog3.LatestIssuesRepository
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.core.catalog.IssueDateInfo
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.jvm.internal.Ref
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import servicestub.ServiceStub
import testsupport.AppDriver
import testsupport.ShadowSaxXml

/** Job D2 (issue calendar): the service's issue dates are the days the calendar lets the user pick, and picking one hands on that date. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowSaxXml::class])
class IssueCalendarTest {

    private lateinit var stub: ServiceStub
    private lateinit var service: Service
    /**
     * This format parses the calendar's current date and turns picked dates back into text. The
     * fixed US locale keeps the pattern independent of the device locale.
     */
    private val day = SimpleDateFormat("yyyy-MM-dd", Locale.US)

    @Before
    fun setUp() {
        stub = ServiceStub.start(0)
        NdRequest.serverUrls[NdRequest.currentServerKey] = stub.xmlUrl()
        service = AppDriver.signIn("anna@example.org", "lettura-anna")
    }

    @After
    fun tearDown() = stub.stop()

    /** The dates as the calendar's repository loads them (its first page). */
    private fun issueDates(cid: String): List<IssueDateInfo> =
        IssueDatesTask(listOf(cid), Pair(service, cid), true, LatestIssuesRepository(), Ref.ObjectRef<Date>()).call()

    private fun enabledDays(calendar: CalendarView): List<TextView> {
        // The switcher's current view is the month on screen, laid out as a TableLayout of rows of
        // cells. The !! expects the layout to exist after refresh.
        val table = calendar.calendarLayout!!.switcher.currentView as TableLayout
        val days = ArrayList<TextView>()
        for (r in 0 until table.childCount) {
            // Table children that are not rows are skipped, and every cell inside a row is
            // expected to be a TextView.
            val row = table.getChildAt(r) as? TableRow ?: continue
            for (c in 0 until row.childCount) {
                val cell = row.getChildAt(c) as TextView
                // A cell counts only when all three conditions hold, so hidden filler cells and
                // disabled days drop out.
                if (cell.isEnabled && cell.visibility == View.VISIBLE && cell.tag is Date) days += cell
            }
        }
        return days
    }

    @Test
    fun theIssueDaysArePickable() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val calendar = CalendarView(activity, null)
        val picked = ArrayList<Date>()
        calendar.listener = object : CalendarView.CalendarListener {
            override fun onDateSelected(date: Date) { picked += date }
            override fun isReady() = false
        }
        // setData passes in the current date and the loaded list, and refresh builds the visible
        // month from them.
        calendar.setData(day.parse("2026-12-12"), issueDates("tise"), "", true)
        calendar.refresh()

        val days = enabledDays(calendar)
        assertEquals(listOf("9", "10", "11", "12"), days.map { it.text.toString() })
        // Days are in table order, so index 2 is the third issue day, labelled 11. Its date is the
        // one onDateSelected receives.
        days[2].performClick()
        assertEquals(listOf("2026-12-11"), picked.map { day.format(it) })
    }
}
