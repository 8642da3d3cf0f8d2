/*
 * Binds fragment_change_password: inflate builds the layout, bind wraps any root view, and the
 * constructor requires the single change password view below it.
 */
package com.evsanor.dravino.android.accounts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.evsanor.dravino.android.accounts.settings.view.ChangePasswordView;

import ch.laregione.app.R;

/** Views of layout fragment_change_password: the change password view, which fills its own form. */
public final class FragmentChangePasswordBinding implements ViewBinding {
    public final View root;
    public final ChangePasswordView changePasswordView;

    /**
     * Throws NullPointerException naming change_password_view when the tree lacks it.
     */
    private FragmentChangePasswordBinding(View root) {
        this.root = root;
        this.changePasswordView = Bindings.require(root, R.id.change_password_view);
    }

    /**
     * The root is inflated unattached, so parent only supplies layout parameters; it is added
     * afterwards when attachToParent is true, which then needs a non-null parent.
     */
    public static FragmentChangePasswordBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_change_password, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentChangePasswordBinding bind(View view) {
        return new FragmentChangePasswordBinding(view);
    }

    @Override
    public View getRoot() {
        return root;
    }
}
