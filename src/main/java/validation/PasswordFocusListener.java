/*
 * When focus leaves and confirmPasswordLayout holds fewer than 6 characters, shows the
 * short-password error on it; when focus returns, clears it.
 */
package validation;

import android.view.View;

import ch.laregione.app.R;

import com.evsanor.dravino.android.accounts.settings.view.ChangePasswordView;

public final class PasswordFocusListener implements View.OnFocusChangeListener {
    public final ChangePasswordView view;

    public PasswordFocusListener(ChangePasswordView view) {
        this.view = view;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            view.confirmPasswordLayout.setError(null);
        } else {
            String text = view.confirmPasswordLayout.getEditText().getText().toString();
            // Example: "abc12" (5 characters) gets the error, and "abc123" (6) does not.
            if (text.length() < 6) {
                view.confirmPasswordLayout.setError(ChangePasswordView.getStringResource(R.string.error_password_short));
            }
        }
    }
}
