package filterbuttons

import android.view.View
import app.banner.FilterAdapter
import app.banner.FilterItem
import com.evsanor.dravino.android.publications.view.FilterButtonsView

/**
 * The filter buttons' adapter listener: a tapped filter goes on to the listener of the
 * [owner] buttons view (none set: the tap is dropped).
 */
class FilterButtonsListener(val owner: FilterButtonsView) : FilterAdapter.FilterClickListener {

    override fun onFilterClicked(item: FilterItem, view: View) {
        owner.listener?.onFilterClicked(item, view)
    }
}
