/*
 * Collapsing-toolbar listener that slides the visible toolbar title as the app bar scrolls and
 * resizes it from the owner's large font size toward its small one.
 */
package app.layout3

import android.util.TypedValue
import android.view.View
import android.widget.TextView
import ch.laregione.app.R
import com.google.android.material.appbar.AppBarLayout
import com.google.firebase.messaging.l_2
import kotlin.math.abs

class ToolbarOffsetListener(val owner: MyLibraryFragment2) :
    AppBarLayout.OnOffsetChangedListener {
    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        val range = appBarLayout.totalScrollRange

        // The factor runs from 0 when expanded to 1 when fully collapsed; for example, range 200
        // and offset -50 give 0.25. A zero range gives 0 instead of dividing by zero.
        val factor = if (range != 0) {
            abs(verticalOffset / range.toFloat())
        } else {
            0f
        }

        val toolbarTitle = appBarLayout.findViewById<TextView>(R.id.toolbar_title)!!
        if (toolbarTitle.visibility == View.VISIBLE) {
            toolbarTitle.translationX = owner.titleOffsetX * factor

            val minFontSize = owner.smallTitleFontSize
            val fontSize = l_2.c(
                owner.largeTitleFontSize,
                minFontSize,
                1 - factor,
                minFontSize
            )
            toolbarTitle.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                fontSize
            )
        }
    }
}
