/*
 * On click, aligns the calendar state's year fields for the current view type, refreshes the
 * calendar, then refills the current table with the next view type.
 */
package app.ui3

import android.view.View
import android.widget.TableLayout
import com.evsanor.dravino.android.view.CalendarView

internal class CalendarViewTypeClickListener(
    val viewType: CalendarView.ViewType,
    val calendarView: CalendarView,
    val calendarPage: CalendarView.CalendarLayout
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val calendarState = calendarView.state
        // From DAY, the shown year becomes selectedYear. From YEAR, selectedYear is copied back to
        // year. Other types leave both as they are.
        when (viewType) {
            CalendarView.ViewType.DAY -> calendarState.selectedYear = calendarState.year
            CalendarView.ViewType.YEAR -> calendarState.year = calendarState.selectedYear
            else -> {}
        }

        calendarView.refresh()

        calendarView.fillTable(
            calendarPage.switcher.currentView as TableLayout,
            viewType.nextViewType
        )
    }
}
