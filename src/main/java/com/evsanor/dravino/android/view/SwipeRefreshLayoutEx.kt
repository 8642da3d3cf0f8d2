/*
 * Makes a pull-to-refresh layout stop intercepting a gesture once it moves sideways past the
 * system touch slop, so horizontally scrolling children keep it. The X position of each
 * ACTION_DOWN is the reference for later ACTION_MOVE checks.
 */
package com.evsanor.dravino.android.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import kotlin.math.abs

class SwipeRefreshLayoutEx @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SwipeRefreshLayout(context, attrs) {

    private var lastTouchX: Float = 0f
    /**
     * Scaled touch slop in pixels; with a slop of 8, a 10-pixel sideways drift is left to the
     * child.
     */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Check whether the gesture is horizontal or not.
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> lastTouchX = ev.x
            MotionEvent.ACTION_MOVE -> {
                // Don't intercept horizontal moves beyond the touch slop.
                if (abs(ev.x - lastTouchX) > touchSlop) return false
            }
        }
        // Vertical moves and all other actions fall through to the normal refresh interception.
        return super.onInterceptTouchEvent(ev)
    }

}
