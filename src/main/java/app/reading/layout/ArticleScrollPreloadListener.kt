package app.reading.layout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.articles.preview.BaseFeedViewHolder
import com.evsanor.dravino.android.reading.nativeflow.views.adapters.FlowAdapter

/**
 * Listener adjusts parallax offsets for visible items during scrolling.
 */
public class ArticleScrollPreloadListener : RecyclerView.OnScrollListener() {

    /**
     * Only downward scrolls update parallax.
     */
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val dy1 = dy
        if (dy1 <= 0) {
            // scrolled up or not at all, no action required
            return
        }

        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        val adapter = recyclerView.adapter as FlowAdapter

        // -1 means no item is visible, so there is nothing to adjust.
        val firstVisiblePosition = layoutManager.P0()
        if (firstVisiblePosition == -1) {
            return
        }

        val lastVisiblePosition = layoutManager.R0()
        if (lastVisiblePosition == -1) {
            return
        }

        // these numbers depend on the size of recycler view
        val maxPictureHeight = recyclerView.height * 3 / 4

        for (position in firstVisiblePosition .. lastVisiblePosition) {
            // Visible positions can exceed the item count; the loop stops at the first such
            // position.
            if (position >= adapter.items.size) {
                return
            }
            val holder = recyclerView.H(position, false)
            if (holder is BaseFeedViewHolder) {
                val view = layoutManager.r(position)
                if (view != null) {
                    holder.updateParallax (Math.max(0, view.top - maxPictureHeight))
                }
            }
        }
    }
}
