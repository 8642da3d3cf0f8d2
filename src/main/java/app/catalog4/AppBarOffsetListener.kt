/*
 * Slides the toolbar title sideways in proportion to how far the app bar has collapsed.
 */
package app.catalog4

import app.order.OrderBinding as NewOrderBinding
import com.google.android.material.appbar.AppBarLayout

class AppBarOffsetListener(
    val binding: NewOrderBinding,
    val tranNum: Float
) : AppBarLayout.OnOffsetChangedListener {

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        val total = appBarLayout.totalScrollRange.toFloat()
        // A zero scroll range would divide by zero. The shift applies only while toolbarContent is
        // visible (0 is View.VISIBLE).
        if (total != 0.0f && binding.toolbarContent.visibility == 0) {
            // For example, an offset of -50 over a range of 200 with tranNum 40 gives 0.25 × 40 =
            // 10 px.
            val translation = (Math.abs(verticalOffset.toFloat() / total) * this.tranNum).toFloat()
            binding.toolbarTitle.translationX = translation
        }
    }

}
