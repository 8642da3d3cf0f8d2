/*
 * Draws a 1dp horizontal line in the given color under RecyclerView items. getItemOffsets reserves
 * the stroke width, truncated to whole pixels, below each item whose binding position is less than
 * the item count. onDraw draws the line centred in that band. Example: at density 2.0 the stroke
 * is 2 px, the offset is 2 and the line sits at bottom + 1.
 */
package divider

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class DividerItemDecoration(context: Context, color: Int) : RecyclerView.ItemDecoration() {

    private val paint = Paint()

    init {
        paint.color = color
        paint.strokeWidth = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 1f, context.resources.displayMetrics
        )
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val params = view.layoutParams as RecyclerView.LayoutParams

        if (params.bindingAdapterPosition < state.itemCount) {
            outRect.set(0, 0, 0, paint.strokeWidth.toInt())
        } else {
            outRect.setEmpty()
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // The stroke straddles its y coordinate, so offsetting by half the width keeps the line
        // inside the reserved band.
        val dividerTop = paint.strokeWidth / 2
        for (i in 0 until parent.childCount) {
            val view = parent.getChildAt(i)
            val params = view.layoutParams as RecyclerView.LayoutParams

            if (params.bindingAdapterPosition < state.itemCount) {
                c.drawLine(
                    view.left.toFloat(),
                    view.bottom + dividerTop,
                    view.right.toFloat(),
                    view.bottom + dividerTop,
                    paint
                )
            }
        }
    }
}
