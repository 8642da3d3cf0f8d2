package app.decoration2

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import app.feed.FeedViewHolderFactory

import ch.laregione.app.R

class GridPaddingDecoration : RecyclerView.ItemDecoration() {

    companion object {
        @JvmField
        val PADDING = FeedViewHolderFactory.dpToPx(16)
    }

    var spanCount: Int = 0

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Check if this is a full width row placeholder
        if (view.getTag(R.string.home_feed_show_placeholder) != null) {
            outRect.left = 0
            outRect.right = 0
            return
        }

        // Adjust padding for a single cell
        if (view.getTag(R.string.home_feed_single_cell_is_left) != null) {
            val isLeft = view.getTag(R.string.home_feed_single_cell_is_left) as Boolean
            view.setPadding(
                if (isLeft) PADDING else PADDING / 2,
                PADDING,
                if (isLeft) PADDING / 2  else PADDING,
                PADDING)
        }


        // All items with position less than insertIndex will not have any padding added to them
        // The boundaries are hard-coded here

        val position = parent.getChildAdapterPosition(view)
        val adapter = parent.adapter as RecyclerView.Adapter<*>
        var insertIndex = 0

        // Loop through each item in the adapter and find at which position the desired view types begin
        for (i in 0 until adapter.itemCount) {
            val type = adapter.getItemViewType(i)
            when (type) {
                101,
                102,
                103,
                104,
                105,
                106 -> {
                    insertIndex = i
                    break
                }
                2 -> {
                    insertIndex = i
                    break
                }
            }
            insertIndex = adapter.itemCount
        }

        if (spanCount > 1) {
            val leftEdgePadding = view.context.resources.getDimensionPixelOffset(R.dimen.publications_edge_padding)
            val insidePadding = view.context.resources.getDimensionPixelOffset(R.dimen.search_result_articles_padding)

            val colNum = (position - insertIndex) % spanCount
            val firstInRow = colNum == 0
            val lastInRow = colNum == spanCount - 1

            // Grid specific padding
            if (position > insertIndex - 1) {
                if (firstInRow) {
                    outRect.left = leftEdgePadding
                    outRect.right = insidePadding / 2
                } else if (lastInRow) {
                    outRect.left = insidePadding / 2
                    outRect.right = leftEdgePadding
                } else {
                    outRect.left = insidePadding / 2
                    outRect.right = insidePadding / 2
                }
                outRect.bottom = insidePadding
            }
        }
    }
}
