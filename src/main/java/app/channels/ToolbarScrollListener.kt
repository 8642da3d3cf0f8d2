/*
 * Tints the toolbar by how far the list has scrolled, blending from the normal toolbar color to
 * the scrolled color.
 */
package app.channels

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.bundles.scrollProgress
import ch.laregione.app.R
import androidx.core.graphics.ColorUtils

class ToolbarScrollListener(val toolbar: Toolbar) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val layoutManager = recyclerView.layoutManager
        val isScrollDisabled = layoutManager != null && layoutManager.canScrollHorizontally()

        // A layout manager that scrolls horizontally gets progress 0, so the toolbar keeps its
        // normal color.
        val progress = if (isScrollDisabled) {
            0f
        } else {
            recyclerView.scrollProgress(toolbar.height)
        }

        val context = recyclerView.context
        val backgroundColor = context.getColor(R.color.toolbar_bg)
        val backgroundScrollColor = context.getColor(R.color.toolbar_bg_scrolled)
        // `blendARGB` returns the first color at ratio 0 and the second at 1. A progress of 0.5
        // gives the midpoint of the two colors.
        val currentBackgroundColor =
            ColorUtils.blendARGB(backgroundColor, backgroundScrollColor, progress)

        toolbar.setBackgroundColor(currentBackgroundColor)
    }
}
