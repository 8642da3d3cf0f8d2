/*
 * Forwards hub view clicks to the home fragment's newspaper menu; a null view throws.
 */
package feed

import android.view.View
import hub.ui.HubFlowAdapter

class ViewClickListener (private val owner: HomeFragment)
    : HubFlowAdapter.OnViewClickListener {

    override fun onViewClick(view: View?) {
        owner.showNewspaperMenu(view!!)
    }
}
