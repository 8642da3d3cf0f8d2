/*
 * Binds the accounts page: inflate builds the layout, and bind looks up its views, requiring the
 * toolbar and the main fragment container but only searching for the menu container. Unlike the
 * other accounts bindings, the lookups happen in bind and are passed to the constructor, and the
 * root is taken as any View.
 */
package com.evsanor.dravino.android.accounts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.laregione.app.R;

/**
 * Views of layout accounts: the accounts page. The menu container exists only in the two-pane
 * layout (large screens), so its absence marks single-pane mode.
 */
public final class AccountsBinding implements ViewBinding {
    public final View root;
    public final Toolbar toolbar;
    public final FragmentContainerView fragmentContainer;
    @Nullable
    public final FragmentContainerView fragmentMenu;

    /**
     * Stores the looked-up views as given; nothing is checked here, so fragmentMenu may be null.
     */
    private AccountsBinding(View root, Toolbar toolbar, FragmentContainerView fragmentContainer, FragmentContainerView fragmentMenu) {
        this.root = root;
        this.toolbar = toolbar;
        this.fragmentContainer = fragmentContainer;
        this.fragmentMenu = fragmentMenu;
    }

    /**
     * Inflated unattached with parent lending layout parameters; added to parent only when
     * attachToParent is true, which needs a non-null parent.
     */
    public static AccountsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.accounts, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * fragment_menu is looked up without Bindings.require, so its absence gives null instead of an
     * exception.
     */
    public static AccountsBinding bind(View view) {
        return new AccountsBinding(view,
                Bindings.require(view, R.id.toolbar),
                Bindings.require(view, R.id.fragment_container),
                ViewBindings.findChildViewById(view, R.id.fragment_menu));
    }

    @Override
    public View getRoot() {
        return root;
    }
}
