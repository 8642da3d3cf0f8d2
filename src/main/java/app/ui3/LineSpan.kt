/*
 * A replacement span that takes up one pixel of text width and draws a horizontal line of `width`
 * pixels along the line's top, using the text's paint.
 */
package app.ui3

import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ReplacementSpan

class LineSpan(
    val width: Int
) : ReplacementSpan() {
    override fun draw(
        canvas: Canvas,
        text: CharSequence,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        // The line starts at x 0, not at the span's x position, so it always begins at the
        // canvas's left edge.
        canvas.drawLine(0f, top.toFloat(), width.toFloat(), top.toFloat(), paint)
    }

    override fun getSize(
        paint: Paint,
        text: CharSequence,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        return 1
    }
}
