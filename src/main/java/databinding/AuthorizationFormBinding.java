/*
 * Binds the credentials form's views by searching under whatever view bind receives.
 * AuthorizationBinding passes the whole sign-in screen's root, so the form needs no root of its
 * own. Each view goes through AuthorizationBinding.require, so a layout missing any of them throws
 * while binding.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputLayout;

import ch.laregione.app.R;

/**
 * Views of the credentials form of layout authorization. The user name field takes the e-mail
 * address too, so emailLayout and emailEditText are the user name's views.
 */
public final class AuthorizationFormBinding implements ViewBinding {
    public final View root;
    public final TextInputLayout userNameLayout;
    public final EditText userNameEdit;
    public final TextInputLayout emailLayout;
    /** The phone-number field (hidden unless the sign-in asks for a phone number). */
    public final TextInputLayout phoneLayout;
    public final EditText emailEditText;
    public final TextInputLayout passwordLayout;
    public final EditText passwordEdit;
    public final TextInputLayout clientNameLayout;
    public final TextView formMessage;
    public final Button authorizeButton;
    public final Button signUpButton;
    public final TextView recoveryButton;
    public final ProgressBar progressBar;

    private AuthorizationFormBinding(View root) {
        this.root = root;
        this.userNameLayout = AuthorizationBinding.require(root, R.id.user_name_layout);
        this.userNameEdit = AuthorizationBinding.require(root, R.id.user_name_edit);
        // These are aliases, not lookups: writing to emailEditText changes the user name field,
        // and an error set on emailLayout shows on the user name layout.
        this.emailLayout = this.userNameLayout;
        this.emailEditText = this.userNameEdit;
        this.phoneLayout = AuthorizationBinding.require(root, R.id.phone_layout);
        this.passwordLayout = AuthorizationBinding.require(root, R.id.password_layout);
        this.passwordEdit = AuthorizationBinding.require(root, R.id.password_edit);
        this.clientNameLayout = AuthorizationBinding.require(root, R.id.client_name_layout);
        this.formMessage = AuthorizationBinding.require(root, R.id.form_message);
        this.authorizeButton = AuthorizationBinding.require(root, R.id.authorize_button);
        this.signUpButton = AuthorizationBinding.require(root, R.id.sign_up_button);
        this.recoveryButton = AuthorizationBinding.require(root, R.id.recovery_button);
        this.progressBar = AuthorizationBinding.require(root, R.id.form_progress_bar);
    }

    /**
     * There is no inflate: this binding only wraps views already in a tree, so the caller must
     * pass a view that contains all of the form's ids.
     */
    public static AuthorizationFormBinding bind(View view) {
        return new AuthorizationFormBinding(view);
    }

    @Override
    public View getRoot() {
        return root;
    }
}
