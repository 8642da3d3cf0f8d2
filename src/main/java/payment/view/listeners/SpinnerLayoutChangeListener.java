/*
 * Reacts to layout changes of a watched view. When its width or height changes to a non-zero size
 * while the spinner's popup is showing, it posts a TaskRunnable built with 10, the spinner and the
 * anchor view to the spinner's message queue.
 */
package payment.view.listeners;

import android.view.View;
import android.widget.ListPopupWindow;

import app.bridge.TaskRunnable;

import com.evsanor.dravino.android.accounts.payment.view.EditTextSpinner;

public final class SpinnerLayoutChangeListener implements View.OnLayoutChangeListener {
    public final EditTextSpinner spinner;
    public final View anchorView;

    public SpinnerLayoutChangeListener(EditTextSpinner editTextSpinnerView,
            View anchorView) {
        this.spinner = editTextSpinnerView;
        this.anchorView = anchorView;
    }

    @Override
    public final void onLayoutChange(View v,
            int left,
            int top,
            int right,
            int bottom,
            int oldLeft,
            int oldTop,
            int oldRight,
            int oldBottom) {
        // Re-show the popup only when the size changed and the view still has a size
        if ((top - bottom != oldTop - oldBottom || left - right != oldLeft - oldRight)
                && (right - left > 0 && bottom - top > 0)) {
            // For example, bounds going from 0..100 to 0..120 wide compare -100 with -120, so the
            // sizes differ and the width 120 is positive.
            ListPopupWindow popupWindow = spinner.listPopupWindow;
            if (popupWindow != null && popupWindow.isShowing()) {
                // Posting defers the work until after the current layout pass finishes.
                spinner.post(new TaskRunnable(10, spinner, anchorView));
            }
        }
    }
}
