/*
 * Sets horizontal offsets for a row of issues, putting the inset on the right when isLeftAligned
 * and on the left otherwise. The constructor marks positions whose page number is odd and exactly
 * one above the previous item's, and those positions get no inset. The first position gets no
 * inset at all, and top and bottom are always zero.
 */
package app.decoration2

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import app.social.IssueMetadata

import java.util.ArrayList
import java.util.LinkedHashSet

class EdgeInsetDecoration(
        val isLeftAligned: Boolean,
        val inset: Int,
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
                    // Pages 1, 2, 3 mark only position 2. Position 0 is never marked, because
                    // matching the starting prevVersion of -1 needs page 0, which is even.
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
        var currentInset = inset

        if (position > 0 && singleExemptions.contains(position)) {
            currentInset = 0
        }

        if (isLeftAligned) {
            outRect.right = currentInset
        } else {
            outRect.left = currentInset
        }

        if (position == 0) {
            if (isLeftAligned) {
                outRect.right = 0
            } else {
                outRect.left = 0
            }
        } else if (position == numIssues - 1) {
            if (isLeftAligned) {
                outRect.left = 0
            } else {
                outRect.right = 0
            }
        }

        outRect.top = 0
        outRect.bottom = 0
    }
}
