/*
 * Links the calendar view to the order screen: refresh requests go to the view model's lazy
 * request helper, and each picked date becomes an OnDateSelected event.
 */
package com.evsanor.dravino.android.ui

import kotlin.Pair as Pair2
import com.evsanor.dravino.android.core.catalog.IssueDateInfo
import com.evsanor.dravino.android.view.CalendarView
import java.util.Date

internal class CalendarDateListener(private val fragment: NewOrderFragment) : CalendarView.DateListener {

    override fun refreshIfIncomplete(): Boolean {
        with(fragment.viewModel) {
            // The helper's answer is returned as is, keyed by the current title's service and cid.
            return lazyRequestHelper.value.refreshIfIncomplete(Pair2(state.newspaperInfo.service, state.newspaperInfo.cid))
        }
    }

    override fun onDateSelected(date: Date) {
        fragment.dispatchEvent(NewOrderAction.OnDateSelected(IssueDateInfo(date)))
    }
}
