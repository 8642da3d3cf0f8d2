/*
 * Binds create_account: inflate builds the layout, bind wraps it without a cast, and the
 * constructor requires the form view, throwing if it is missing.
 */
package com.evsanor.dravino.android.accounts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.evsanor.dravino.android.accounts.registration.view.CreateAccountView;

import ch.laregione.app.R;

/** Views of layout create_account: the registration screen's toolbar and its form. */
public final class CreateAccountBinding implements ViewBinding {
    public final View root;
    /** The form's root view, in which the fields are looked up. */
    public final View rootView;
    public final CreateAccountView createAccountView;

    private CreateAccountBinding(View root) {
        this.root = root;
        // rootView is the same object as root, not the form view below it.
        this.rootView = root;
        this.createAccountView = Bindings.require(root, R.id.create_account_view);
    }

    /**
     * Inflated unattached with parent lending layout parameters; added to parent only when
     * attachToParent is true, which needs a non-null parent.
     */
    public static CreateAccountBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.create_account, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static CreateAccountBinding bind(View view) {
        return new CreateAccountBinding(view);
    }

    @Override
    public View getRoot() {
        return root;
    }
}
