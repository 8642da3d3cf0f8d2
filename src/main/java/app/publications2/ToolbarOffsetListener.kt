/*
 * Collapsing app bar listener with two behaviors chosen by kind. Kind 0 slides the detail
 * fragment's masthead text sideways as the bar collapses. Any other kind moves, pivots and scales
 * a PublicationsToolbar title. Both convert the offset into a collapse fraction, from 0 when
 * expanded to 1 when fully collapsed.
 */
package app.publications2

import com.google.android.material.appbar.AppBarLayout
import com.evsanor.dravino.android.publications.view.PublicationsToolbar
import app.DraviNoApp
import kotlin.math.abs

class ToolbarOffsetListener(
    val target: Any,
    val kind: Int,
) : AppBarLayout.OnOffsetChangedListener {
    override fun onOffsetChanged(layout: AppBarLayout, verticalOffset: Int) {
        when (kind) {
            0 -> {
                val fragment = target as PublicationDetailsFragment
                val totalScrollRange = layout.totalScrollRange
                // A zero scroll range would divide by zero, so the masthead stays where it is.
                if (totalScrollRange != 0) {
                    // Example: offset -60 with range 120 gives 0.5, so the text shifts by half of
                    // toolbarOffset.
                    val fraction = abs(verticalOffset.toFloat() / totalScrollRange)
                    fragment.mastheadText?.translationX = fraction * fragment.toolbarOffset
                }
            }
            else -> {
                val toolbar = target as PublicationsToolbar
                if (!toolbar.alwaysCollapsed) {
                    val totalScrollRange = layout.totalScrollRange
                    // With a zero range, the fraction falls back to 0 and the title is treated as
                    // fully expanded.
                    val fraction = if (totalScrollRange != 0) abs(verticalOffset.toFloat() / totalScrollRange) else 0f
                    toolbar.toolbarTitle.translationX = toolbar.titleOffsetX * fraction
                    if (toolbar.hasVisibleFilters()) {
                        // The vertical shift runs from -titleOffsetY when expanded to 0 when
                        // collapsed. Without visible filters, the title keeps no vertical shift.
                        toolbar.toolbarTitle.translationY = (fraction - 1) * toolbar.titleOffsetY
                    } else {
                        toolbar.toolbarTitle.translationY = 0f
                    }
                    // A pivot at the left edge and vertical center makes scaling shrink the title
                    // toward its start.
                    toolbar.toolbarTitle.pivotX = 0f
                    toolbar.toolbarTitle.pivotY = (toolbar.toolbarTitle.height / 2).toFloat()
                    val title = toolbar.toolbarTitle
                    // full size when expanded, 60% when fully collapsed
                    val scale = 0.6f + 0.4f * (1 - fraction)
                    // Example: fraction 0.5 gives 0.6 + 0.4 * 0.5 = 0.8.
                    title.scaleX = scale
                    toolbar.toolbarTitle.scaleY = scale
                    // A pinned-title configuration overrides the interpolated values above. The
                    // title gets the full horizontal offset and a fixed 60% scale. Its
                    // translationY is the negated sum of the toolbar's scroll range and the
                    // offset; for example, range 120 and offset -40 give -80.
                    if (DraviNoApp.getExistingInstance().appConfiguration.toolbar.pinnedTitle) {
                        toolbar.toolbarTitle.translationX = toolbar.titleOffsetX
                        toolbar.toolbarTitle.translationY = (-(toolbar.totalScrollRange + verticalOffset)).toFloat()
                        toolbar.toolbarTitle.pivotX = 0f
                        toolbar.toolbarTitle.pivotY = (toolbar.toolbarTitle.height / 2).toFloat()
                        toolbar.toolbarTitle.scaleX = 0.6f
                        toolbar.toolbarTitle.scaleY = 0.6f
                    }
                }
            }
        }
    }
}
