package decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Spacing between the items of a list: after each item, to its right in a horizontal list (the
 * carousels) and below it in a vertical one. Items whose view is of one of [excludedViewClasses]
 * get no spacing.
 */
class SpacingItemDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {

    var excludedViewClasses: List<Class<*>> = emptyList()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (excludedViewClasses.any { it.isInstance(view) }) {
            outRect.set(0, 0, 0, 0)
            return
        }
        val layoutManager = parent.layoutManager
        val horizontal = layoutManager is LinearLayoutManager &&
            layoutManager.orientation == RecyclerView.HORIZONTAL
        if (horizontal) {
            outRect.set(0, 0, spacing, 0)
        } else {
            outRect.set(0, 0, 0, spacing)
        }
    }
}
