package app.ui3

import android.content.res.ColorStateList
import android.text.TextPaint
import android.text.style.ClickableSpan

/**
 * textColor overrides whatever color the superclass draw state sets. linkColor is not applied
 * here.
 */
internal abstract class ColoredClickableSpan : ClickableSpan() {
    var linkColor: ColorStateList? = null

    /**
     * The public font color value. If not set 0 will be returned.
     */
    var textColor = 0

    /**
     * The superclass sets the link styling first, and the color assignment afterwards replaces its
     * color.
     */
    override fun updateDrawState(paint: TextPaint) {
        super.updateDrawState(paint)

        // Always apply the text color
        paint.color = textColor
    }
}
