/*
 * Adds 8 dp of spacing to items at even layout positions, on the left when isLeftAligned and on
 * the right otherwise. Odd positions get no offset here.
 */
package app.decoration2

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import app.feed.FeedViewHolderFactory

class StaggeredSpacingDecoration(val isLeftAligned: Boolean) : RecyclerView.ItemDecoration() {
    companion object {
        @JvmField
        val SPACING = FeedViewHolderFactory.dpToPx(8)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val index = parent.getChildLayoutPosition(view)

        // A view with no layout position gives -1, whose remainder of -1 skips the spacing.
        if (index % 2 == 0) {
            if (isLeftAligned) {
                outRect.left = SPACING
            } else {
                outRect.right = SPACING
            }
        }
    }
}
