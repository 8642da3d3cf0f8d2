/*
 * Animator listener that redraws a weakly held view on every animation frame; once the view has
 * been collected, updates do nothing.
 */
package com.evsanor.dravino.android.newspaperview;

import android.animation.ValueAnimator;
import android.view.View;

import java.lang.ref.WeakReference;

public final class ViewInvalidateListener implements ValueAnimator.AnimatorUpdateListener {
    public final WeakReference viewRef;

    public ViewInvalidateListener(WeakReference weakReference) {
        this.viewRef = weakReference;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        View view = (View) this.viewRef.get();
        if (view != null) {
            // postInvalidate queues the redraw on the UI thread, so it works even if updates
            // arrive elsewhere.
            view.postInvalidate();
        }
    }
}
