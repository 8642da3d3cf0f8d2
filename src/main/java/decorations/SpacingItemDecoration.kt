package decorations

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Even gaps between list or grid items: half the spacing on each side of an item, so two
 * neighbours are [horizontalSpacing] (or [verticalSpacing]) apart.
 */
class SpacingItemDecoration(spacing: Int = 0) : RecyclerView.ItemDecoration() {
    var horizontalSpacing: Int = spacing
    var verticalSpacing: Int = spacing

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val horizontal = horizontalSpacing / 2
        val vertical = verticalSpacing / 2
        outRect.set(horizontal, vertical, horizontal, vertical)
    }
}
