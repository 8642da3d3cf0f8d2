/*
 * App bar offset listener for a HomeFragment that interpolates the visible toolbar title size from
 * the owner's max size when expanded to its min size when collapsed, and shifts the title
 * horizontally when no_feed is set.
 */
package feed

import android.util.TypedValue
import android.view.View
import android.widget.TextView
import ch.laregione.app.R
import com.google.android.material.appbar.AppBarLayout

class ToolbarOffsetListener (
        private val owner: HomeFragment,
        private val translationFactor: Float
) : AppBarLayout.OnOffsetChangedListener {
    override fun onOffsetChanged(appBar: AppBarLayout, verticalOffset: Int) {
        val owner = owner
        val totalRange = appBar.totalScrollRange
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
