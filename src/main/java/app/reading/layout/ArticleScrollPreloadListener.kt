/*
 * Runs on downward scrolls of a feed list that uses a LinearLayoutManager and the feed adapter,
 * pushing an offset into each visible feed view holder. Upward or zero scrolls return early, so
 * holders keep the offsets from the last downward scroll.
 */
package app.reading.layout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.articles.preview.BaseFeedViewHolder
import app.bookmarks.collections.FeedAdapter as FlowAdapter

/**
 * Listener adjusts parallax offsets for visible items during scrolling.
 */
public class ArticleScrollPreloadListener : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (dy <= 0) {
            // scrolled up or not at all, no action required
            return
        }

        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        val adapter = recyclerView.adapter as FlowAdapter

        val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
        if (firstVisiblePosition == -1) {
            return
        }

        val lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
        if (lastVisiblePosition == -1) {
            return
        }

        // these numbers depend on the size of recycler view
        val maxPictureHeight = recyclerView.height * 3 / 4

        // The offset is how far the item's top sits below three quarters of the list height,
        // floored at zero. With an 800 px list the threshold is 600, so a top of 900 gives 300 and
        // a top of 400 gives 0.
        for (position in firstVisiblePosition .. lastVisiblePosition) {
            // A visible position past the adapter's items ends the whole pass, not just this step.
            if (position >= adapter.items.size) {
                return
            }
            val holder = recyclerView.findViewHolderForLayoutPosition(position)
            if (holder is BaseFeedViewHolder<*>) {
                val view = layoutManager.findViewByPosition(position)
                if (view != null) {
                    holder.updateParallax (Math.max(0, view.top - maxPictureHeight))
                }
            }
        }
    }
}
