/*
 * Passes a loaded publication list to the calendar. On success, each publication becomes an
 * IssueDateInfo, and the calendar receives them together with the view model's selected issue date
 * and then refreshes. Other resource states are ignored.
 */
package app.issues

import app.core.Resource
import com.evsanor.dravino.android.core.catalog.IssueDateInfo
import com.evsanor.dravino.android.core.catalog.Publication
import com.evsanor.dravino.android.view.CalendarView

class CalendarDataHandler(
    val calendarView: CalendarView,
    val viewModel: IssueCalendarViewModel
) : Function1<Resource<List<Publication>>, kotlin.Unit> {

    override fun invoke(resource: Resource<List<Publication>>) {
        when (resource) {
            is Resource.Success -> {
                val dates = resource.data
                val infos = dates.map { IssueDateInfo(it) }
                val date = viewModel.result.issueDate.date
                calendarView.setData(date, infos, "", false)
                calendarView.refresh()
            }
            else -> {}
        }
    }
}
