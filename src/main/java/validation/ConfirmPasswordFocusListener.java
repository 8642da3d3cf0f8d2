/*
 * On focus loss, checks that the text in confirmPasswordLayout equals the text in strengthLayout
 * and puts the passwords-not-match error on strengthLayout when they differ; gaining focus clears
 * that error.
 */
package validation;

import android.view.View;

import ch.laregione.app.R;

import com.evsanor.dravino.android.accounts.settings.view.ChangePasswordView;

public final class ConfirmPasswordFocusListener implements View.OnFocusChangeListener {
    public final ChangePasswordView view;

    public ConfirmPasswordFocusListener(ChangePasswordView view) {
        this.view = view;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            view.strengthLayout.setError(null);
        } else {
            String confirmPassword = view.confirmPasswordLayout.getEditText().getText().toString();
            String password = view.strengthLayout.getEditText().getText().toString();
            // An exact String.equals comparison: case and spaces count, and two empty fields
            // match.
            if (!confirmPassword.equals(password)) {
                view.strengthLayout.setError(ChangePasswordView.getStringResource(R.string.error_passwords_not_match));
            }
        }
    }
}
