/*
 * Forwards focus changes to the spinner's focusChangeListener, passing the spinner instead of the
 * view that changed, so the receiver always sees the spinner.
 */
package payment.view.listeners;

import android.view.View;

import com.evsanor.dravino.android.accounts.payment.view.EditTextSpinner;

public final class SpinnerFocusListener implements View.OnFocusChangeListener {
    public final EditTextSpinner spinner;

    public SpinnerFocusListener(EditTextSpinner spinner) {
        this.spinner = spinner;
    }

    @Override
    public final void onFocusChange(View view, boolean focused) {
        View.OnFocusChangeListener focusChangeListener = spinner.focusChangeListener;
        if (focusChangeListener != null) {
            focusChangeListener.onFocusChange(spinner, focused);
        }
    }
}
