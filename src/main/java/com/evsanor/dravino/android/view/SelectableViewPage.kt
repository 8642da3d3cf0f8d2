/*
 * Draws the checked state over the thumbnail, sizing both marks in dp through the screen density.
 * setChecked redraws only on a real change. After the image, onDraw adds a frame stroked inside
 * the edges and a filled circle near the top-right corner.
 */
package com.evsanor.dravino.android.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.Checkable
import androidx.appcompat.widget.AppCompatImageView

/**
 * A page thumbnail that can be picked: a checked page gets a coloured frame and a tick circle in
 * its corner. [pageNumber] is the page's index in its issue.
 */
class SelectableViewPage @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatImageView(context, attrs), Checkable {

    var pageNumber: Int = 0

    private var checked = false
    private val density = resources.displayMetrics.density
    private val framePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 3 * density
        color = 0xFFC62828.toInt()
    }
    private val markPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFFC62828.toInt() }

    init {
        scaleType = ScaleType.FIT_CENTER
    }

    override fun setChecked(checked: Boolean) {
        // Setting the same state again skips the redraw.
        if (this.checked != checked) {
            this.checked = checked
            invalidate()
        }
    }

    override fun isChecked(): Boolean = checked

    override fun toggle() = setChecked(!checked)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (!checked) return
        // A stroke is centred on its line, so insetting by half its width keeps it inside the
        // view: at density 2 the stroke is 6 px and the inset 3 px.
        val inset = framePaint.strokeWidth / 2
        canvas.drawRect(inset, inset, width - inset, height - inset, framePaint)
        val radius = 8 * density
        // The circle's edge sits 4 dp from the top and right: at density 2, the radius is 16 px
        // and the centre is (width − 24, 24).
        canvas.drawCircle(width - radius - 4 * density, radius + 4 * density, radius, markPaint)
    }
}
