/*
 * Sets the continue button's text color to each frame's animated Int value.
 */
package app.onboarding2

import android.animation.ValueAnimator
import android.content.res.ColorStateList
import android.widget.Button

class ContinueButtonTextAnimator(val continueButton: Button) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        // The cast throws if the animator yields non-Int values.
        val value = animator.animatedValue as Int
        continueButton.setTextColor(ColorStateList.valueOf(value))
    }
}
