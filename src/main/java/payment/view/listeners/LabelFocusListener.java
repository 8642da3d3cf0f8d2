/*
 * On each focus change, animates the layout's label color over 500 ms through LabelColorAnimator.
 * Gaining focus fades the label from white to the main green, and losing focus fades it back to
 * white.
 */
package payment.view.listeners;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.view.View;

import ch.laregione.app.R;

import com.evsanor.dravino.android.accounts.payment.view.LabeledEditTextLayout;

public final class LabelFocusListener implements View.OnFocusChangeListener {
    public final LabeledEditTextLayout layout;

    public LabelFocusListener(LabeledEditTextLayout labeledEditTextLayout) {
        this.layout = labeledEditTextLayout;
    }

    @Override
    public final void onFocusChange(View view, boolean focused) {
        int whiteColor = layout.getResources().getColor(R.color.white);
        int greenColor = layout.getResources().getColor(R.color.dravino_main_green);
        // A new animator is created per change, starting from the color being left and ending at
        // the color for the new focus state.
        ValueAnimator animator = ValueAnimator.ofObject(new ArgbEvaluator(),
                focused ? whiteColor : greenColor, focused ? greenColor : whiteColor);
        animator.addUpdateListener(new LabelColorAnimator(layout));
        animator.setDuration(500L);
        animator.start();
    }
}
