/*
 * Gives typed access to one account_product_row: inflate builds it, and bind wraps it by casting
 * the root and requiring its two text views.
 */
package com.evsanor.dravino.android.accounts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import ch.laregione.app.R;

/** Views of layout account_product_row: a title and a subtitle. */
public final class AccountProductRowBinding implements ViewBinding {
    public final LinearLayout root;
    public final TextView title;
    public final TextView subtitle;

    /**
     * Both views are required; a row without a title or a subtitle throws NullPointerException
     * naming the missing id.
     */
    private AccountProductRowBinding(LinearLayout root) {
        this.root = root;
        this.title = Bindings.require(root, R.id.title);
        this.subtitle = Bindings.require(root, R.id.subtitle);
    }

    /**
     * The row is inflated unattached, so parent only lends layout parameters; it is added to
     * parent when attachToParent is true, which then needs a non-null parent.
     */
    public static AccountProductRowBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.account_product_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static AccountProductRowBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The view must be a LinearLayout, or the cast throws.
     */
    public static AccountProductRowBinding bind(View view) {
        return new AccountProductRowBinding((LinearLayout) view);
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
