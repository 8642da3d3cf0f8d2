/*
 * On click, sets the calendar state's month to `finalJ`, then refills the given table with the
 * view type that comes before this one.
 */
package app.ui3

import android.view.View
import android.widget.TableLayout
import com.evsanor.dravino.android.view.CalendarView

internal class CalendarMonthClickListener(
    val calendarView: CalendarView,
    val finalJ: Int,
    val tl: TableLayout,
    val viewType: CalendarView.ViewType

) : View.OnClickListener {
    override fun onClick(v: View?) {
        calendarView.state.month = finalJ
        calendarView.fillTable(tl, viewType.previousViewType)
    }
}
