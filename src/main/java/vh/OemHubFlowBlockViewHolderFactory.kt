package vh

import android.view.View
import app.preview.holder.FeedAdapter

/**
 * The hub's view-holder factory: the hub flow's block holders (section headers, the publications
 * carousel, ads; the feed's own holders, kind 21, for the rest), plus the listener that a hub flow
 * block reports its clicks to.
 */
class OemHubFlowBlockViewHolderFactory : FeedAdapter() {

    /** Hands a click on a hub flow block to the listener, if one is set. */
    fun onBlockClick(view: View) {
        clickListener?.onClick(view)
    }

    interface ClickListener : FeedAdapter.ItemClickListener
}
