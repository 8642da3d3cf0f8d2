package decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Even gaps in a grid of publications: [spacing] to the right of and below every cell. The
 * grids take one spacing off their right padding, so the last column still lines up with the
 * edge.
 */
class GridSpacingItemDecoration(var spacing: Int = 0) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, 0, spacing, spacing)
    }
}
