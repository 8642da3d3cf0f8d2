/*
 * Binds fragment_accounts_menu, whose whole tree is one RecyclerView: inflate builds it, bind
 * wraps it, and the constructor casts the root instead of searching children.
 */
package com.evsanor.dravino.android.accounts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import ch.laregione.app.R;

/** Views of layout fragment_accounts_menu: the list of accounts and actions. */
public final class FragmentAccountsMenuBinding implements ViewBinding {
    public final View root;
    public final RecyclerView rvAccounts;

    /**
     * No lookup is made, so a root that is not a RecyclerView throws ClassCastException here.
     */
    private FragmentAccountsMenuBinding(View root) {
        this.root = root;
        // The list is the layout's root.
        this.rvAccounts = (RecyclerView) root;
    }

    /**
     * Added to parent only when attachToParent is true; otherwise parent only lends layout
     * parameters, and it must be non-null when true.
     */
    public static FragmentAccountsMenuBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_accounts_menu, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentAccountsMenuBinding bind(View view) {
        return new FragmentAccountsMenuBinding(view);
    }

    @Override
    public View getRoot() {
        return root;
    }
}
