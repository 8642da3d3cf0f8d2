package com.evsanor.dravino.android.accounts.authorization.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageButton

/**
 * A round icon button of the sign-in options: an oval of the system's color with a border.
 */
class OvalButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageButton(context, attrs, defStyleAttr) {

    private val oval = GradientDrawable().apply {
        shape = GradientDrawable.OVAL
    }
    private val borderWidth = (2 * resources.displayMetrics.density).toInt()

    init {
        background = oval
        scaleType = ScaleType.CENTER_INSIDE
    }

    fun setColor(color: Int) {
        oval.setColor(color)
    }

    fun setBorderColor(color: Int) {
        oval.setStroke(borderWidth, color)
    }
}
