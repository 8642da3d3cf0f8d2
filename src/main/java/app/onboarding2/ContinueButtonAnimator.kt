/*
 * Sets the continue button's background tint to each frame's animated color value.
 */
package app.onboarding2

import android.animation.ValueAnimator
import android.content.res.ColorStateList
import android.widget.Button
import androidx.core.view.ViewCompat

class ContinueButtonAnimator(val continueButton: Button) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        // Throws ClassCastException unless the animator yields Int values.
        val value = animator.animatedValue as Int
        ViewCompat.setBackgroundTintList(continueButton, ColorStateList.valueOf(value))
    }
}
