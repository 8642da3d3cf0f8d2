/*
 * Computes offsets for a row of issues from one spacing value. The main inset goes on the right
 * when isLeftAligned and on the left otherwise. The first item gets only half of it, the last item
 * also gets the full inset on its outer side, and top and bottom each get half. Exempt positions
 * are found once, in the constructor, from the page numbers.
 */
package app.decoration2

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import app.social.IssueMetadata

import java.util.ArrayList
import java.util.LinkedHashSet

/**
 * Applies spacing between items. An item whose version directly follows the previous item's
 * version and is odd gets no spacing.
 */
class EdgeSpacingDecoration(
        val isLeftAligned: Boolean,
        val leftInset: Int,
        issues: ArrayList<IssueMetadata>?
) : RecyclerView.ItemDecoration() {

    var singleExemptions = LinkedHashSet<Int>()
    var numIssues = 0

    init {
        issues?.let { issues ->
            if (issues.isNotEmpty()) {
                numIssues = issues.size
                var prevVersion = -1
                var position = 0
                for (issue in issues) {
                    val version = issue.pageNumber
                    // Pages 2, 3, 4, 5 exempt positions 1 and 3, because pages 3 and 5 are odd and
                    // directly follow their predecessors.
                    if (prevVersion == version - 1 && version % 2 == 1) {
                        singleExemptions.add(position)
                    }
                    prevVersion = issue.pageNumber
                    position++
                }
            }
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildLayoutPosition(view)
        var left = leftInset

        if (position > 0 && singleExemptions.contains(position)) {
            left = 0
        }

        if (isLeftAligned) {
            outRect.right = left
        } else {
            outRect.left = left
        }

        if (position == 0) {
            if (isLeftAligned) {
                // Halving uses integer division, so leftInset 10 or 11 both give 5.
                outRect.right = leftInset / 2
            } else {
                outRect.left = leftInset / 2
            }
        } else if (position == numIssues - 1) {
            if (isLeftAligned) {
                outRect.left = leftInset
            } else {
                outRect.right = leftInset
            }
        }

        outRect.top = leftInset / 2
        outRect.bottom = leftInset / 2
    }
}
