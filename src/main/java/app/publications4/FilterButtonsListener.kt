/*
 * Passes filter-button clicks, together with the clicked view, to the owning adapter's listener as
 * item-menu clicks; nothing happens without a listener.
 */
package app.publications4

import android.view.View
import com.evsanor.dravino.android.publications.view.FilterButtonsView
import app.banner.FilterItem

class FilterButtonsListener(val owner: PublicationsAdapter) : FilterButtonsView.Listener {
    
    override fun onFilterClicked(item: FilterItem, itemView: View) {
        owner.listener?.onItemMenuClicked(item, itemView)
    }
}
