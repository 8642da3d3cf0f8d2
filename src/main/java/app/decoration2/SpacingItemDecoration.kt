/*
 * Gives every item a left offset of leftInset, except adapter position 0 in a layout that is not a
 * GridLayoutManager, which gets zero. In a grid, even the first item is inset.
 */
package app.decoration2

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class SpacingItemDecoration(val leftInset: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.layoutManager is GridLayoutManager || parent.getChildAdapterPosition(view) != 0) {
            outRect.left = leftInset
        } else {
            outRect.left = 0
        }
    }
}
