package vh

import android.view.View
import app.feed.FeedViewHolderFactory

/**
 * The hub's view-holder factory: the feed's own holders (kind 21), plus the listener that a hub
 * flow block reports its clicks to.
 */
class OemHubFlowBlockViewHolderFactory : FeedViewHolderFactory(21) {
    /** Receives the clicks on hub flow blocks; none while unset. */
    var clickListener: ClickListener? = null

    /** Hands a click on a hub flow block to the listener, if one is set. */
    fun onBlockClick(view: View) {
        clickListener?.onClick(view)
    }

    interface ClickListener {
        fun onClick(view: View)
    }
}
