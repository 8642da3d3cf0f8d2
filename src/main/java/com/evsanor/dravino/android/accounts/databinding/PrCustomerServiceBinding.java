/*
 * Binds pr_customer_service: inflate builds the layout, bind wraps its root, and the constructor
 * requires the toolbar and both contact text views.
 */
package com.evsanor.dravino.android.accounts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import ch.laregione.app.R;

/** Views of layout pr_customer_service: the support e-mail address and phone number. */
public final class PrCustomerServiceBinding implements ViewBinding {
    public final View root;
    public final Toolbar toolbar;
    public final TextView customerServiceEmail;
    public final TextView customerServicePhone;

    /**
     * Views are required in field order, and the first absent one throws NullPointerException with
     * its resource name, so a layout missing the phone field fails even when the e-mail field
     * exists.
     */
    private PrCustomerServiceBinding(View root) {
        this.root = root;
        this.toolbar = Bindings.require(root, R.id.toolbar);
        this.customerServiceEmail = Bindings.require(root, R.id.customer_service_email);
        this.customerServicePhone = Bindings.require(root, R.id.customer_service_phone);
    }

    /**
     * Inflated unattached and added to parent only when attachToParent is true; a null parent
     * works only with false.
     */
    public static PrCustomerServiceBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.pr_customer_service, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static PrCustomerServiceBinding bind(View view) {
        return new PrCustomerServiceBinding(view);
    }

    @Override
    public View getRoot() {
        return root;
    }
}
