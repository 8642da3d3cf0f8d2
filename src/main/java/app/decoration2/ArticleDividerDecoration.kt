/*
 * Draws a divider drawable below each visible RecyclerView child except the last. The divider
 * spans the list width minus the list padding and the feed horizontal margin on each side.
 */
package app.decoration2

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable

import androidx.recyclerview.widget.RecyclerView

import ch.laregione.app.R

class ArticleDividerDecoration(context: Context) : RecyclerView.ItemDecoration() {

    val divider: Drawable? = context.getDrawable(R.drawable.bookmarks_article_divider)

    override fun onDrawOver(c: Canvas, parent: RecyclerView) {
        val offset = parent.context.resources.getDimensionPixelOffset(R.dimen.feed_horizontal_margin)
        val left = parent.paddingLeft + offset
        val right = parent.width - parent.paddingRight - offset

        val childCount = parent.childCount
        for (i in 0 until childCount) {

            // Returning at the last index leaves the final child without a divider, so with one
            // child nothing is drawn.
            if (i == childCount - 1)
                return

            val child = parent.getChildAt(i)
            val params = child.layoutParams as RecyclerView.LayoutParams
            // The divider's top sits below the child's bottom margin, and its height is the
            // drawable's intrinsic height.
            val top = child.bottom + params.bottomMargin

            divider?.let { divider ->
                divider.setBounds(left, top, right, top + divider.intrinsicHeight)
                divider.draw(c)
            }
        }
    }
}
