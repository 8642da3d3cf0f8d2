/*
 * Treats a view as visible when its bounds, grown one pixel, overlap the parent's visible area.
 */
package app.ads

import android.graphics.Rect
import android.view.View

fun View.isVisible(): Boolean {
    if (visibility == View.VISIBLE) {
        val rect = Rect()
        rect.set(-1, -1, width + 1, height + 1)
        return parent?.getChildVisibleRect(this, rect, null) ?: true
    }
    return false
}
