/*
 * Transition listener that, once the container's layout transition has stopped, unregisters itself
 * and removes the transition, so later child changes in the container are no longer animated. It
 * acts on the container stored at construction, not the one passed to the callbacks.
 */
package app.layout3;

import android.animation.LayoutTransition;
import android.view.View;
import android.view.ViewGroup;

/**
 * Once the transition has finished, detaches this listener and clears the container's
 * layout transition.
 */
public final class LayoutTransitionClearListener implements LayoutTransition.TransitionListener {
    public final ViewGroup container;

    public LayoutTransitionClearListener(ViewGroup container) {
        this.container = container;
    }

    @Override
    public void startTransition(LayoutTransition transition, ViewGroup container, View view, int type) {
        // do nothing
    }

    @Override
    public void endTransition(LayoutTransition transition, ViewGroup container, View view, int type) {
        // Checking isRunning waits until no animation of the transition is still running before
        // cleaning up.
        if (transition != null && !transition.isRunning()) {
            final ViewGroup containerView = this.container;
            LayoutTransition trans = containerView.getLayoutTransition();
            if (trans != null) {
                trans.removeTransitionListener(this);
            }
            containerView.setLayoutTransition(null);
        }
    }
}
