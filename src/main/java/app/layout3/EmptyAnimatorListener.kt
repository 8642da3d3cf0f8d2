/*
 * Animator listener whose four callbacks all do nothing; SplashFragment attaches it before playing
 * the Lottie logo animation.
 */
package app.layout3

import android.animation.Animator

class EmptyAnimatorListener : Animator.AnimatorListener {
    override fun onAnimationEnd(p0: Animator) {

    }

    override fun onAnimationCancel(p0: Animator) {
    }

    override fun onAnimationRepeat(p0: Animator) {
    }

    override fun onAnimationStart(p0: Animator) {

    }
}
