/*
 * Applies each animated color frame to the layout's label; LabelFocusListener registers it on the
 * color animator it starts.
 */
package payment.view.listeners;

import android.animation.ValueAnimator;

import com.evsanor.dravino.android.accounts.payment.view.LabeledEditTextLayout;

public final class LabelColorAnimator implements ValueAnimator.AnimatorUpdateListener {
    public final LabeledEditTextLayout layout;

    public LabelColorAnimator(LabeledEditTextLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // The cast holds because ArgbEvaluator interpolates packed ARGB ints.
        int color = (Integer) animation.getAnimatedValue();
        layout.labelView.setTextColor(color);
    }
}
