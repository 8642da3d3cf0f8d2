/*
 * Passes each click from OemHubFlowBlockViewHolderFactory on to hub's clickListener, and drops it
 * while none is set.
 */
package hub.ui

import android.view.View
import vh.OemHubFlowBlockViewHolderFactory

class HubClickAdapter(val hub: HubFlowAdapter) : OemHubFlowBlockViewHolderFactory.ClickListener {
	override fun onClick(view: View) {
		if (hub.clickListener != null) {
			hub.clickListener!!.onViewClick(view)
		}
	}
}
