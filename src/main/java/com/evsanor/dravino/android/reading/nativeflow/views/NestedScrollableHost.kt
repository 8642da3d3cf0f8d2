/*
 * Wraps one scrollable child inside a ViewPager2 and decides, gesture by gesture, whether the
 * pager may take over the touch. On each intercept pass it finds the nearest ViewPager2 ancestor
 * and checks whether the first child can scroll along that pager's axis. On ACTION_DOWN it stops
 * ancestors from intercepting. On ACTION_MOVE, once the movement passes the touch slop, it keeps
 * or lifts that block depending on the gesture's direction and the child's ability to scroll. It
 * never consumes events itself; its only effect is through requestDisallowInterceptTouchEvent on
 * its parent.
 */
package com.evsanor.dravino.android.reading.nativeflow.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.absoluteValue

class NestedScrollableHost : FrameLayout {

    /**
     * Read from ViewConfiguration in both constructors; it is the pixel distance a finger must
     * travel before a move is classified.
     */
    private var touchSlop = 0
    /**
     * Position of the last ACTION_DOWN; ACTION_MOVE measures displacement from here, not from the
     * previous move.
     */
    private var _initialX = 0f
    private var _initialY = 0f

    constructor(context: Context) : super(context) {
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    /**
     * Only the first child is consulted; with no child it is null and canScrollInDirection returns
     * false for both directions.
     */
    private val childView: View?
        get() = if (childCount > 0) getChildAt(0) else null

    /**
     * Walks up the parent chain; null when no ancestor is a ViewPager2, in which case
     * onInterceptTouchEvent only does the default.
     */
    private val parentViewPager: ViewPager2?
        get() {
            var v: View? = parent as? View
            while (v != null && v !is ViewPager2) {
                v = v.parent as? View
            }
            return v as? ViewPager2
        }

    private fun canScrollInDirection(direction: Float, orientation: Int): Boolean {
        // The sign is inverted because a finger moving by a positive delta scrolls content the
        // other way: direction 30f gives signum 1, so the child is asked about canScroll(-1). Any
        // orientation other than the two pager constants throws.
        val sign = -Math.signum(direction).toInt()
        return when (orientation) {
            ViewPager2.ORIENTATION_HORIZONTAL -> childView?.canScrollHorizontally(sign) ?: false
            ViewPager2.ORIENTATION_VERTICAL -> childView?.canScrollVertically(sign) ?: false
            else -> throw IllegalArgumentException()
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        parentViewPager?.run {
            val orientation = orientation

            // Early return if child can't scroll in same direction as parent
            if (!canScrollInDirection(-1f, orientation) &&
                    !canScrollInDirection(1f, orientation)) {
                // Leaves only the run block, so the default result is still returned and ancestors
                // intercept as usual.
                return@run
            }

            when (ev.action) {

                MotionEvent.ACTION_DOWN -> {
                    _initialX = ev.x
                    _initialY = ev.y
                    // Blocking on DOWN keeps the pager from grabbing the gesture before the slop
                    // is reached; a later MOVE may lift the block.
                    this@NestedScrollableHost.parent.requestDisallowInterceptTouchEvent(true)
                }

                MotionEvent.ACTION_MOVE -> {
                    val dx = ev.x - _initialX
                    val dy = ev.y - _initialY
                    val isVpHorizontal = orientation == ViewPager2.ORIENTATION_HORIZONTAL

                    // movement along the pager's own axis counts half
                    val scaledDx = dx.absoluteValue * (if (isVpHorizontal) .5f else 1f)
                    // Example, horizontal pager, dx 40, dy 25: scaledDx 20 and scaledDy 25, so the
                    // gesture counts as vertical and the pager may take it.
                    val scaledDy = dy.absoluteValue * (if (isVpHorizontal) 1f else .5f)
                    val slop = touchSlop.toFloat()

                    // While both scaled values stay within the slop, nothing changes and the block
                    // from DOWN remains.
                    if (scaledDx > slop || scaledDy > slop) {
                        // A tie between the scaled values counts as horizontal movement.
                        val vpIsScrollingVertically = (scaledDy > scaledDx)
                        if (isVpHorizontal != vpIsScrollingVertically) {
                            // Gesture is parallel, query child if movement in that direction is possible
                            if (canScrollInDirection(if (isVpHorizontal) dx else dy, orientation)) {
                                // Child can scroll, disallow all parents to intercept
                                this@NestedScrollableHost.parent.requestDisallowInterceptTouchEvent(true)
                            } else {
                                // Child cannot scroll, allow all parents to intercept
                                this@NestedScrollableHost.parent.requestDisallowInterceptTouchEvent(false)
                            }
                        } else {
                            // Gesture is perpendicular, allow all parents to intercept
                            this@NestedScrollableHost.parent.requestDisallowInterceptTouchEvent(false)
                        }
                    }
                }
            }
        }
        // The result is never altered by the logic above.
        return super.onInterceptTouchEvent(ev)
    }
}
