/*
 * Routes each animator callback by kind to one target, casting target to the type that kind
 * expects, so a mismatched pair throws ClassCastException when that callback runs. Kinds 0 and 1
 * only null a field when an animation ends. Kind 2 resets a PressScaleAnimator on end or cancel.
 * Kind 3 steps a LanguageInfo through its items on each repeat, and any kind other than 0, 1 and 2
 * treats end as a LanguageInfo end request.
 */
package app.animation2

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import app.indicator.LanguageInfo
import app.onboarding.PressScaleAnimator
import com.google.android.material.behavior.HideBottomViewOnScrollBehavior
import com.google.android.material.bottomappbar.BottomAppBar

// One listener shared by several animators; [kind] selects which callbacks run on [target].
class DispatchingAnimatorListener(val target: Any, val kind: Int) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator?) {
        when (kind) {
            1 -> {
                    BottomAppBar.r0
                    target as BottomAppBar
                }
            else -> super.onAnimationStart(animation)
        }
    }

    override fun onAnimationEnd(animation: Animator?) {
        when (kind) {
            0 -> (target as HideBottomViewOnScrollBehavior<*>).d = null
            1 -> {
                    BottomAppBar.r0
                    target as BottomAppBar
                    target.a0 = null
                }
            2 -> {
                    super.onAnimationEnd(animation)
                    target as PressScaleAnimator
                    // currentAnimator is already null by the time onAnimationEnded runs.
                    target.currentAnimator = null
                    target.onAnimationEnded()
                }
            else -> {
                    super.onAnimationEnd(animation)
                    target as LanguageInfo
                    // A plain end with no pending request leaves the target untouched; a requested
                    // end resets the repeat count, notifies the listener once and clears the flag.
                    if (target.endRequested) {
                        target.animator.setRepeatCount(0xffffffff.toInt())
                        target.listener.onComplete()
                        target.endRequested = false
                    }
                }
        }
    }

    override fun onAnimationRepeat(animation: Animator?) {
        when (kind) {
            3 -> {
                    super.onAnimationRepeat(animation)
                    target as LanguageInfo
                    // Wraps cyclically: with 3 items, index 2 becomes 0; an empty items list makes
                    // the modulo throw ArithmeticException.
                    target.index = (target.index + 1) % target.spec.items.size
                    target.needsUpdate = true
                }
            else -> super.onAnimationRepeat(animation)
        }
    }

    override fun onAnimationCancel(animation: Animator?) {
        when (kind) {
            2 -> {
                    super.onAnimationCancel(animation)
                    target as PressScaleAnimator
                    target.currentAnimator = null
                    // Cancel skips onAnimationEnded, so it clears isAnimating and restores scale 1
                    // here instead.
                    target.isAnimating = false
                    target.view.scaleX = 1f
                    target.view.scaleY = 1f
                }
            else -> super.onAnimationCancel(animation)
        }
    }

}
