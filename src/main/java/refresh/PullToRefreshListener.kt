package refresh

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.homefeed3.HomeFeedFragment

/**
 * Pull to refresh on the home feed: the feed is built again from the top and the indicator stops.
 */
class PullToRefreshListener(
    private val layout: SwipeRefreshLayout,
    private val fragment: HomeFeedFragment
) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        fragment.initFlow()
        layout.isRefreshing = false
    }
}
