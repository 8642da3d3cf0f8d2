/*
 * Blends the toolbar's background from colorSecondary toward colorSecondaryVariant as the list
 * scrolls, using scroll progress measured against the toolbar's height.
 */
package app.collections

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.bundles.scrollProgress
import app.graphics.ColorInterpolator
import ch.laregione.app.R

internal class ToolbarScrollListener(private val toolbar: Toolbar) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Horizontally scrolling layouts keep factor 0, so the toolbar stays at the start color.
        val factor = if (recyclerView.layoutManager?.canScrollHorizontally() == true) {
            0f
        } else {
            recyclerView.scrollProgress(toolbar.height)
        }
        recyclerView.context.run {
            toolbar.setBackgroundColor(
                ColorInterpolator.evaluate(
                    factor,
                    getColor(R.color.colorSecondary),
                    getColor(R.color.colorSecondaryVariant)
                )
            )
        }
    }
}
