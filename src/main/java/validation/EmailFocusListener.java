/*
 * When focus leaves and the text in currentPasswordLayout is empty, shows the empty-email error on
 * that layout; when focus returns, clears it.
 */
package validation;

import android.view.View;

import ch.laregione.app.R;

import com.evsanor.dravino.android.accounts.settings.view.ChangePasswordView;

public final class EmailFocusListener implements View.OnFocusChangeListener {
    public final ChangePasswordView view;

    public EmailFocusListener(ChangePasswordView view) {
        this.view = view;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            view.currentPasswordLayout.setError(null);
        } else {
            String text = view.currentPasswordLayout.getEditText().getText().toString();
            // Only zero-length text fails, so a value made only of spaces passes.
            if (text.isEmpty()) {
                view.currentPasswordLayout.setError(ChangePasswordView.getStringResource(R.string.error_empty_email));
            }
        }
    }
}
