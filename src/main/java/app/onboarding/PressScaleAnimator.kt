/*
 * Shrinks a view slightly while it is pressed and springs it back on release, reading the press
 * from its drawable state. Only one animation runs at a time.
 */
package app.onboarding

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.view.animation.OvershootInterpolator

internal class PressScaleAnimator(private val view: View) {
    private var pressed = false
    private var animator: AnimatorSet? = null

    fun animatePress() {
        val drawableState = view.drawableState
        val pressed = drawableState.any { it == android.R.attr.state_pressed }
        // A change that arrives while an animation runs is not stored, so the next call after the
        // animation ends picks it up.
        if (this.pressed == pressed || animator != null) return

        with(view) {
            // Centers the pivot so the view shrinks and grows around its middle.
            if (pivotX != (measuredWidth / 2.0f)) pivotX = (measuredWidth / 2.0f)
            if (pivotY != (measuredHeight / 2.0f)) pivotY = (measuredHeight / 2.0f)
        }

        this.pressed = pressed

        // Starts from the current scale, so a release after a finished press animates from 0.95
        // back to 1.
        val from = view.scaleX
        val to = if (pressed) 0.95f else 1f
        AnimatorSet().apply {
            duration = 200
            interpolator = if (pressed) DecelerateInterpolator() else OvershootInterpolator(3f)
            play(ObjectAnimator.ofFloat(view, View.SCALE_X, from, to))
                ?.with(ObjectAnimator.ofFloat(view, View.SCALE_Y, from, to))
            duration = 200
        }.also {
            animator = it
            it.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    animator = null
                }
            })
            animator?.start()
        }
    }
}
