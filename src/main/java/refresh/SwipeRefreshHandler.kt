package refresh

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import feed.HomeFragment

/**
 * Pull to refresh on a screen; kind 21 is the home screen, which reloads its publications.
 */
class SwipeRefreshHandler(private val target: Any, private val kind: Int) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        when (kind) {
            else -> (target as HomeFragment).viewModel.refresh()
        }
    }
}
