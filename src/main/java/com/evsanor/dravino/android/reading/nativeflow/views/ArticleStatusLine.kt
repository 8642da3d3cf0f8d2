/*
 * Lays out a row of status items and, when they don't fit the width it is given, hides children
 * tagged "unnecessary", starting from the last one. Such children are shown again on a later
 * measure pass once the row fits.
 */
package com.evsanor.dravino.android.reading.nativeflow.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.marginEnd
import androidx.core.view.marginStart

class ArticleStatusLine(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    /**
     * Returns the sum of every child's measured width plus its start and end margins, not a
     * maximum. Children that are already GONE still count with their last measured width.
     */
    private fun getMaxChildWidth(): Int {
        return (0 until childCount)
            .map { getChildAt(it) }
            .sumBy { child ->
                child.measuredWidth + child.marginEnd +
                        child.marginStart
            }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Each child is measured first with WRAP_CONTENT, so the widths summed below are current.
        // Example: with 300 px available and children of 120, 100 and 110 px where the last is
        // tagged, the total is 330, so the last is hidden and the total drops to 220.
        val maxWidth = View.MeasureSpec.getSize(widthMeasureSpec)
        (0 until childCount).map { getChildAt(it) }.forEach { child ->
            child.measure(
                ViewGroup.getChildMeasureSpec(widthMeasureSpec, 0, ViewGroup.LayoutParams.WRAP_CONTENT),
                ViewGroup.getChildMeasureSpec(heightMeasureSpec, 0, ViewGroup.LayoutParams.WRAP_CONTENT)
            )
        }

        // Hides children tagged "unnecessary", last first, while the line is too wide
        var combinedMaxWidth = getMaxChildWidth()
        (childCount - 1 downTo 0).map { getChildAt(it) }
            .forEach { view ->
                if (view.tag == "unnecessary" && combinedMaxWidth > maxWidth) {
                    view.visibility = View.GONE
                    combinedMaxWidth = combinedMaxWidth - view.measuredWidth -
                            view.marginEnd -
                            view.marginStart
                } else if (view.tag == "unnecessary" && view.visibility == View.GONE) {
                    // This runs only when the running total already fits, so a hidden tagged child
                    // returns as soon as the row has room for it.
                    view.visibility = View.VISIBLE
                }
            }
        // The parent measures with the visibilities set above, so children that are now GONE take
        // no space.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
