/*
 * Turns the app bar's collapse offset into a progress value, from 1 when fully expanded to 0 when
 * fully collapsed. That value fades and shrinks the logo, fades the follow button, and slides and
 * scales the owner's title holder. It also sets the owner's isFullyCollapsed flag.
 */
package app.homefeed

import android.view.View
import android.widget.Button
import ch.laregione.app.R
import com.google.android.material.appbar.AppBarLayout

class AppBarOffsetListener(
    val appBarLayout: AppBarLayout, val offset: Int, val owner: HomeFeedSectionFragment, val followButton: Button
) : AppBarLayout.OnOffsetChangedListener {
    override fun onOffsetChanged(appBar: AppBarLayout, verticalOffset: Int) {
        val appBarLayout = appBarLayout
        val owner = owner
        val totalScrollRange = appBarLayout.getTotalScrollRange().toFloat()
        // verticalOffset runs from 0 down to -totalScrollRange. With a range of 200, an offset of
        // -50 gives 1 - 0.25 = 0.75.
        val progress = 1.0f - Math.abs(verticalOffset.toFloat() / totalScrollRange).toFloat()
        // Maps progress 0..1 to scale 0.6..1.0, so the holder keeps 60% of its size when
        // collapsed.
        val scale = (progress * 0.39999998f + 0.6f)
        val distance = (offset.toFloat())
        val negativeProgress = -progress
        owner.isFullyCollapsed = progress == 0f
        val logo = appBar.findViewById<View>(R.id.iv_icon)
        logo.alpha = progress
        logo.scaleX = progress
        logo.scaleY = progress
        val button = followButton
        button.alpha = progress
        // This equals -distance * (1 - progress): 0 when expanded, and -offset when collapsed,
        // which moves the holder left by the full gap.
        owner.holder.translationX = -(negativeProgress * distance + distance)
        owner.holder.scaleX = scale
        owner.holder.scaleY = scale
    }
}
