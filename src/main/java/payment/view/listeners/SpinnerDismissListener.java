/*
 * When the spinner's popup closes, clears focus from the anchor view and reports a focus loss for
 * the spinner to the spinner's focus listener.
 */
package payment.view.listeners;

import android.view.View;
import android.widget.PopupWindow;

import com.evsanor.dravino.android.accounts.payment.view.EditTextSpinner;

public final class SpinnerDismissListener implements PopupWindow.OnDismissListener {
    public final EditTextSpinner spinner;
    public final View anchorView;

    public SpinnerDismissListener(EditTextSpinner spinner, View anchorView) {
        this.spinner = spinner;
        this.anchorView = anchorView;
    }

    @Override
    public final void onDismiss() {
        // Without a listener nothing happens, and the anchor keeps its focus.
        if (spinner.focusChangeListener != null) {
            anchorView.clearFocus();
            spinner.focusChangeListener.onFocusChange(spinner, false);
        }
    }
}
