package app.ui3

import android.view.View
import android.widget.TableLayout
import com.evsanor.dravino.android.view.CalendarView

internal class CalendarViewTypeClickListener(
    val viewType: CalendarView.ViewType,
    val calendarView: CalendarView,
    val calendarPage: CalendarView.CalendarPage
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val calendarState = calendarView.calendarState
        // DAY copies year into selectedYear, and YEAR copies selectedYear back into year. Other
        // types leave the state unchanged.
        when (viewType) {
            CalendarView.ViewType.DAY -> calendarState.selectedYear = calendarState.year
            CalendarView.ViewType.YEAR -> calendarState.year = calendarState.selectedYear
            else -> {}
        }

        // Pages are refreshed before the table switches to the next view type.
        calendarView.refreshPages()

        calendarView.showTable(
            calendarPage.flipper.currentView as TableLayout,
            viewType.nextViewType
        )
    }
}
