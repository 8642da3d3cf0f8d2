/*
 * Shows the sticky header only when the list is past its first two items and the item at position
 * 2 has scrolled fully under the toolbar. Otherwise the header is INVISIBLE and keeps its layout
 * space.
 */
package app.scroll

import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class ToolbarScrollListener(private val toolbar: Toolbar, private val stickyHeader: FrameLayout) : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val layoutManager = recyclerView.layoutManager as GridLayoutManager

                val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                val stickyHeaderView = layoutManager.findViewByPosition(2)
                // With a toolbar height of 56, item 2 at top -40 keeps the header hidden; at top
                // -60, or when it is not laid out, the header shows once the first visible
                // position is 2 or more.
                val stickyHeaderImage = stickyHeaderView != null && stickyHeaderView.top > -toolbar.height
                val visibility = if (stickyHeaderImage || firstVisibleItemPosition < 2) View.INVISIBLE else View.VISIBLE
                stickyHeader.visibility = visibility
            }
        }
