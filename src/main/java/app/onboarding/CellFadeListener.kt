/*
 * Hides a cell's name label while an animator set runs, then fades it back in afterwards. A cancel
 * restores the label to full opacity at once.
 */
package app.onboarding

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import com.evsanor.dravino.android.onboarding.PublicationCell

internal class CellFadeListener(
    private val cell: PublicationCell,
    animator: AnimatorSet
) : AnimatorListenerAdapter() {
    private val animator: Animator = animator

    override fun onAnimationCancel(animation: Animator) {
        super.onAnimationCancel(animation)
        cell.name.alpha = 1f
    }

    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        // Reuses the set's duration so the fade-in matches the animation it follows.
        cell.name.animate().setDuration(animator.duration).alpha(1f).start()
    }

    override fun onAnimationStart(animation: Animator, isReverse: Boolean) {
        super.onAnimationStart(animation, isReverse)
        cell.name.alpha = 0f
    }
}
