/*
 * Image view that builds its own matrix whenever its frame is set in MATRIX scale type. A new
 * bitmap or scale type resets the matrix and requests layout, so the matrix is worked out again.
 */
package com.evsanor.dravino.android.view

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class PRImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : AppCompatImageView(context, attrs, defStyle) {
    var needFillVertically = true

    /**
     * Scales the image to fill the width, anchored at the top left. If the scaled height falls
     * short of the frame and needFillVertically is set, it scales to the height instead and
     * centres the image horizontally. For a 300x400 frame and a 200x100 image, a scale of 1.5
     * gives a height of 150, so the scale becomes 4 and dx is (300 - 800) / 2 = -250.
     */
    override fun setFrame(l: Int, t: Int, r: Int, b: Int): Boolean {
        val drawable = drawable
        if (scaleType == ScaleType.MATRIX && drawable != null) {
            if (drawable.intrinsicWidth <= 0) {
                return super.setFrame(l, t, r, b)
            }
            val matrix = imageMatrix
            var scale: Float
            var dx = 0f
            scale = (r - l).toFloat() / drawable.intrinsicWidth.toFloat()
            if (needFillVertically && drawable.intrinsicHeight * scale < (b - t).toFloat()) {
                scale = (b - t).toFloat() / drawable.intrinsicHeight.toFloat()
                dx = ((r - l).toFloat() - drawable.intrinsicWidth * scale) * 0.5f
            }
            matrix.setScale(scale, scale, 0f, 0f)
            if (dx != 0f) {
                matrix.postTranslate(dx, 0f)
            }
            imageMatrix = matrix
        }
        return super.setFrame(l, t, r, b)
    }

    override fun setImageBitmap(bm: Bitmap?) {
        super.setImageBitmap(bm)
        imageMatrix.reset()
        requestLayout()
    }

    override fun setScaleType(scaleType: ScaleType?) {
        super.setScaleType(scaleType)
        imageMatrix.reset()
        requestLayout()
    }
}
