/*
 * Keeps a BaseRenderView's top glow flag set exactly while an animation runs: it turns the flag on
 * at start and off at end, and ignores repeats. The view is held strongly for the listener's
 * lifetime.
 */
package com.evsanor.dravino.android.newspaperview;

import android.view.animation.Animation;

public final class RenderingStateListener implements Animation.AnimationListener {
    public final BaseRenderView view;

    public RenderingStateListener(BaseRenderView zoomableView) {
        this.view = zoomableView;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        this.view.glowTop = false;
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        this.view.glowTop = true;
    }
}
