/*
 * Transition listener that acts only when the layout transition has stopped and the container
 * still has one. It then unregisters itself from the container's current transition and removes
 * that transition; otherwise it does nothing. It uses the container given at construction.
 */
package app.layout3;

import android.animation.LayoutTransition;
import android.view.View;
import android.view.ViewGroup;

public final class LayoutTransitionResetListener implements LayoutTransition.TransitionListener {
    public final ViewGroup container;

    public LayoutTransitionResetListener(ViewGroup container) {
        this.container = container;
    }

    @Override
    public void startTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {
        // do nothing
    }

    @Override
    public void endTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {
        if (transition != null && !transition.isRunning() && this.container.getLayoutTransition() != null) {
            this.container.getLayoutTransition().removeTransitionListener(this);
            this.container.setLayoutTransition(null);
        }
    }
}
