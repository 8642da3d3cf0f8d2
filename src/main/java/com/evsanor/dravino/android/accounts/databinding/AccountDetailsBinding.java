/*
 * Wraps an inflated account_details tree so that each view is a typed field. inflate builds the
 * tree and passes it to bind, bind casts the root, and the private constructor looks each view up
 * once. Each lookup goes through Bindings.require, so a tree that lacks any of the fourteen listed
 * views fails at construction rather than at first use.
 */
package com.evsanor.dravino.android.accounts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import ch.laregione.app.R;

/**
 * Views of layout account_details: toolbar, avatar and take-photo button, the info container and
 * its edit rows, the products and linked-accounts containers, and the account action rows.
 */
public final class AccountDetailsBinding implements ViewBinding {
    /**
     * The layout's root, which getRoot also returns; the other fields are views found below it.
     */
    public final LinearLayout root;
    public final Toolbar toolbar;
    public final ImageView avatar;
    public final View btnTakePhoto;
    public final LinearLayout infoContainer;
    public final TextView userName;
    public final View editPersonalInfoBlock;
    public final View changePasswordBlock;
    public final LinearLayout productsContainer;
    public final LinearLayout socialAccountsContainer;
    public final CheckedTextView offlineBlock;
    public final View ixnotorActionView;
    public final View deviceManagementActionView;
    public final View deleteAccountBlock;
    public final View signOutBlock;

    /**
     * Lookups run in field order and the first missing view throws, so no half-filled binding is
     * ever returned.
     */
    private AccountDetailsBinding(LinearLayout root) {
        this.root = root;
        this.toolbar = Bindings.require(root, R.id.toolbar);
        this.avatar = Bindings.require(root, R.id.avatar);
        this.btnTakePhoto = Bindings.require(root, R.id.btn_take_photo);
        this.infoContainer = Bindings.require(root, R.id.info_container);
        this.userName = Bindings.require(root, R.id.user_name);
        this.editPersonalInfoBlock = Bindings.require(root, R.id.edit_personal_info_block);
        this.changePasswordBlock = Bindings.require(root, R.id.change_password_block);
        this.productsContainer = Bindings.require(root, R.id.products_container);
        this.socialAccountsContainer = Bindings.require(root, R.id.social_accounts_container);
        this.offlineBlock = Bindings.require(root, R.id.offline_block);
        this.ixnotorActionView = Bindings.require(root, R.id.ixnotor_action_view);
        this.deviceManagementActionView = Bindings.require(root, R.id.device_management_action_view);
        this.deleteAccountBlock = Bindings.require(root, R.id.delete_account_block);
        this.signOutBlock = Bindings.require(root, R.id.sign_out_block);
    }

    /**
     * The tree is always inflated unattached, with parent only supplying layout parameters for the
     * root, and is added to parent afterwards when attachToParent is true, which then needs a
     * non-null parent. For example, inflate(inflater, container, false) gives a root sized by
     * container's rules but not placed in it.
     */
    public static AccountDetailsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.account_details, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Shorthand with no parent: the root gets no layout parameters from a parent and is attached
     * nowhere.
     */
    public static AccountDetailsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * view must be a LinearLayout that holds every required id; anything else throws
     * ClassCastException here or NullPointerException in the constructor.
     */
    public static AccountDetailsBinding bind(View view) {
        return new AccountDetailsBinding((LinearLayout) view);
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
