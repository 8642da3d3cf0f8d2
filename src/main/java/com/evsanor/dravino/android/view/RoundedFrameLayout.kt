/*
 * Keeps one clip path in step with the view's size and corner settings. Both onSizeChanged and
 * setCornerRadius rebuild the path, and dispatchDraw clips the children to it. While the path is
 * empty, the children are drawn unclipped.
 */
package com.evsanor.dravino.android.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * Frame layout whose children are clipped to a rounded rectangle. The radius is absolute (pixels)
 * or relative (a fraction of the shorter side), as RoundedCornerStyle describes; attributes given
 * in XML are read through RoundedCornerStyle.
 */
class RoundedFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val style = RoundedCornerStyle()
    private val clipPath = Path()
    private val bounds = RectF()

    init {
        if (attrs != null) {
            style.readAttributes(context, attrs)
        }
        setWillNotDraw(false)
    }

    fun setCornerRadius(radius: Int, unit: RoundedCornerStyle.RadiusUnit) {
        style.radius = radius.toFloat()
        style.radiusUnit = unit
        // Before the first layout, width and height are 0, so the path stays empty until
        // onSizeChanged supplies a real size.
        updatePath(width, height)
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updatePath(w, h)
    }

    private fun updatePath(w: Int, h: Int) {
        clipPath.reset()
        // An empty path with zero size makes dispatchDraw skip clipping.
        if (w <= 0 || h <= 0) return
        val radius = if (style.radiusUnit == RoundedCornerStyle.RadiusUnit.RELATIVE) {
            // A relative radius is a fraction of the shorter side: 0.5 on a 200×100 view gives 50
            // px, rounding the short ends fully.
            style.radius * minOf(w, h)
        } else {
            style.radius
        }
        bounds.set(0f, 0f, w.toFloat(), h.toFloat())
        if (style.cornerType == RoundedCornerStyle.CornerType.RoundTopCorners) {
            // The array holds x,y radius pairs per corner, starting top-left and going clockwise,
            // so only the top-left and top-right corners are rounded.
            clipPath.addRoundRect(bounds, floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f), Path.Direction.CW)
        } else {
            clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW)
        }
    }

    override fun dispatchDraw(canvas: Canvas) {
        if (clipPath.isEmpty) {
            super.dispatchDraw(canvas)
            return
        }
        // Restoring to the saved count keeps the clip from affecting anything drawn after the
        // children.
        val save = canvas.save()
        canvas.clipPath(clipPath)
        super.dispatchDraw(canvas)
        canvas.restoreToCount(save)
    }
}
