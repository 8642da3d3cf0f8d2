/*
 * App bar offset listener for a MultipleRssHomeFragment that shrinks the visible toolbar title
 * between the owner's max and min sizes as the bar collapses. When the no_feed argument is set, it
 * also slides the title sideways by the collapse ratio times translationFactor.
 */
package feed

import android.util.TypedValue
import android.view.View
import android.widget.TextView
import ch.laregione.app.R
import com.google.android.material.appbar.AppBarLayout

class ToolbarOffsetHandler (
        private val owner: MultipleRssHomeFragment,
        private val translationFactor: Float
) : AppBarLayout.OnOffsetChangedListener {
    override fun onOffsetChanged(appBar: AppBarLayout, verticalOffset: Int) {
        val owner = owner
        val totalRange = appBar.totalScrollRange
        // The ratio is 0 when expanded and 1 when fully collapsed; a zero scroll range gives 0.
        val ratio = if (totalRange != 0) {
            Math.abs(verticalOffset.toFloat() / totalRange)
        } else 0f

        val toolbarTitle = appBar.findViewById<TextView>(R.id.toolbar_title)!!

        if (toolbarTitle.visibility == View.VISIBLE) {
            val min = owner.titleMinTextSize
            val textSize =
                (owner.titleMaxTextSize - min) * (1 - ratio) + min
            toolbarTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        }


        if (owner.noFeedArg()) {
            val scrollDelta = ratio * translationFactor
            toolbarTitle.translationX = scrollDelta
        }
    }
}
