/*
 * Turns fling gestures into one of four optional swipe callbacks. The dominant velocity axis picks
 * horizontal or vertical, and the sign picks the direction.
 */
package app.player

import android.view.GestureDetector
import android.view.MotionEvent
import kotlin.math.abs

class ArticleGestureListener(
    val allowVertical: Boolean,
    val onSwipeLeft: (() -> Unit)?,
    val onSwipeRight: (() -> Unit)?,
    val onSwipeUp: (() -> Unit)?,
    val onSwipeDown: (() -> Unit)?,
) : GestureDetector.SimpleOnGestureListener() {

    override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        // Horizontal wins only when strictly faster. For example, vx -800 and vy 300 calls
        // onSwipeLeft, while equal speeds fall to the vertical branch.
        if (abs(velocityX) > abs(velocityY)) {
            if (velocityX < 0f) {
                onSwipeLeft?.invoke()
            } else {
                onSwipeRight?.invoke()
            }
        } else if (allowVertical) {
            // A negative Y velocity (finger moving up the screen) maps to onSwipeUp.
            if (velocityY < 0f) {
                onSwipeUp?.invoke()
            } else {
                onSwipeDown?.invoke()
            }
        }
        // Every fling is reported as consumed, even when no callback ran.
        return true
    }
}
