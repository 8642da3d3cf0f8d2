/*
 * Extends a nested scroll view so that every scroll position change drives a parallax header and,
 * on some SDK levels, toolbar coloring and end-of-content detection. The registered listener is
 * cast to ParallaxBinding, which supplies the article view, this scroll view and the colorizer, so
 * it must be of that type for any of this to run.
 */
package com.evsanor.dravino.android.view

import android.content.Context
import android.util.AttributeSet
import androidx.core.widget.NestedScrollView
import com.evsanor.dravino.android.reading.nativeflow.ArticleDetailsView
import app.feed.FeedViewHolderFactory
import parallax.ParallaxBinding
import app.reading.ArticleScrollTarget
import app.ui3.ToolbarColorizer
import kotlin.math.max

class ParallaxScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : NestedScrollView(context, attrs, defStyle) {

    var listener: ScrollListener? = null

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // With no listener set, only the base scroll handling happens.
        val current = listener ?: return
        val dy = t - oldt
        val binding = current as ParallaxBinding
        val articleView = binding.articleView as ArticleDetailsView
        // The header moves at half the scroll speed
        articleView.headerView.translationY = max(0, t / 2).toFloat()
        val scrollView = binding.scrollView as ParallaxScrollView
        // Keeps the furthest bottom edge ever shown, so it never shrinks on scroll-up; a view 800
        // tall scrolled to 300 records 1100.
        articleView.maxVisibleBottom = max(articleView.maxVisibleBottom, scrollView.height + t)
        if (!FeedViewHolderFactory.isSdkAtLeastThree()) {
            val colorizer = binding.colorizer as ToolbarColorizer
            colorizer.onScroll(t, dy)
            // Scrolled to the bottom of the content
            if (scrollView.height + t == scrollView.getChildAt(0).height) {
                val target = colorizer as ArticleScrollTarget
                target.scrolledToEnd = true
                // The end callback runs half a second later on the target's handler, after the
                // flag is already set.
                target.handler.postDelayed({ target.onScrolledToEnd() }, 500L)
            }
        }
    }

    interface ScrollListener
}
