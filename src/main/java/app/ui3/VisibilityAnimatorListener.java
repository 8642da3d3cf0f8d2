/*
 * Keeps ToolbarColorizer.animating true while a slide started by animateSlide runs, setting it at
 * start and clearing it at end; the cancel and repeat callbacks leave the flag unchanged.
 */
package app.ui3;

import android.animation.Animator;

public final class VisibilityAnimatorListener implements Animator.AnimatorListener {
    public final ToolbarColorizer owner;

    public VisibilityAnimatorListener(ToolbarColorizer owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        owner.animating = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.animating = false;
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
