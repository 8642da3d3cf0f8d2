/*
 * Extends the shared profile form for registration with a password field, an avatar that can be
 * replaced by picking or taking a photo, and a communication checkbox linked to the promo and
 * news-digest options. initViews resolves the current service before the base setup, because the
 * base class builds its presenter from getService. Each shown profile creates a
 * RegistrationPresenter from it. Confirming with a non-empty password starts that presenter's
 * fetchAccount unless it is already loading; every other case passes straight to the host
 * listener.
 */
package com.evsanor.dravino.android.accounts.registration.view;

import app.feed.FeedViewHolderFactory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import app.layout.MultiHandler;

import ch.laregione.app.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.view.model.UserInfo;

import app.registration.BaseUserInfoPresenter;
import app.registration.ErrorDialogPresenter;
import app.registration.RegistrationPresenter;

import app.store.UserProfileRepository;

import app.views.RegistrationView;

import app.avatar.AvatarPicker;

import profile.AvatarHost;

import app.core.NetworkUtils;


import xm.SyncCheckListener;
import xm.OptionUncheckListener;
import xm.MasterUncheckListener;

public class RequestUserInfoView extends BaseUserInfoView implements AvatarHost, RegistrationView {
    public CheckBox communicationCheckBox;
    public ImageView avatarView;
    public AvatarPicker photoPicker;
    /**
     * Created in showUserInfo, so it exists only after a profile has been shown;
     * onDetachedFromWindow checks it for null.
     */
    public RegistrationPresenter profilePresenter;
    public Service service;
    public EditText passwordField;

    public RequestUserInfoView(Context context) {
        super(context);
    }

    public RequestUserInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RequestUserInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public final void onConfirm() {
        // Three outcomes: an empty password notifies the host, a non-empty one while the presenter
        // is loading also notifies the host, and otherwise fetchAccount runs with only the
        // password.
        final String password = passwordField.getText().toString();
        if (TextUtils.isEmpty(password)) {
            super.onConfirm();
        } else {
            if (profilePresenter.getLoading()) {
                super.onConfirm();
            } else {
                profilePresenter.fetchAccount(null, password, null);
            }
        }
    }

    @Override
    public final void showUserInfo(UserInfo userInfo) {
        super.showUserInfo(userInfo);
        // A new presenter replaces the previous one each time a profile is shown.
        profilePresenter = new RegistrationPresenter(this, service, userInfo);

        final String photoUrl = service.photoUrl;
        if (!TextUtils.isEmpty(photoUrl) && !TextUtils.isEmpty(photoUrl)) {
            // Appends size parameters with "&" when the URL already has a query, otherwise "?".
            // For example, "a/p.jpg" becomes "a/p.jpg?width=N&height=N", where N is dpToPx(100);
            // %2$s fills both width and height.
            final String photoUrlLoader =
                    String.format("%1$s" +
                                    (photoUrl.contains("?") ? "&" : "?") + "width=%2$s&height=%2$s",
                            photoUrl, Integer.valueOf(FeedViewHolderFactory.dpToPx(100)));

            ((RequestBuilder) Glide.with(avatarView)
                    .load(photoUrlLoader)
                    .circleCrop())
                    .into(avatarView);
        }
    }

    @Override
    public final BaseUserInfoPresenter createPresenter() {
        // Uses ErrorDialogPresenter in place of the base presenter, still with no initial profile.
        return new ErrorDialogPresenter(getService(), this, null);
    }

    @Override
    public final void initViews(UserProfileRepository userProfileRepository) {
        // Must come before super.initViews, which calls createPresenter and therefore getService.
        this.service = MultiHandler.currentService();
        super.initViews(userProfileRepository);

        avatarView = (ImageView) findViewById(R.id.avatar);
        passwordField = (EditText) findViewById(R.id.password);

        // Avatar editing is wired only for a non-device account while online; the lambdas read
        // photoPicker when clicked, so creating it on the next line is early enough.
        if (service != null && !service.isDeviceAccount() && NetworkUtils.isOnline()) {
            //update avatar
            avatarView.setOnClickListener(view -> photoPicker.onAvatarClick());
            //take new one
            findViewById(R.id.btn_take_photo).setOnClickListener(view -> photoPicker.takePhoto());
        }
        photoPicker = new AvatarPicker(this, userProfileRepository, service, getContext());

        communicationCheckBox = (CheckBox) findViewById(R.id.user_email_communication);
        // The three linked listeners are attached only when the layout has the communication
        // checkbox.
        if(communicationCheckBox != null) {
            communicationCheckBox.setOnCheckedChangeListener(new SyncCheckListener(this));
            promoCheckBox.setOnCheckedChangeListener(new MasterUncheckListener(this));
            newsDigestCheckBox.setOnCheckedChangeListener(new OptionUncheckListener(this));
        }

        final View expandView = (ImageView) findViewById(R.id.user_email_communication_arrow);
        // Expands or collapses the detailed e-mail options
        expandView.setOnClickListener(v -> {
            // The promo checkbox's visibility is the expanded state; expanding shows both options
            // and turns the arrow 180 degrees, and collapsing reverses both.
            boolean expanded = promoCheckBox.getVisibility() == View.VISIBLE;
            promoCheckBox.setVisibility(expanded ? View.GONE : View.VISIBLE);
            newsDigestCheckBox.setVisibility(expanded ? View.GONE : View.VISIBLE);
            expandView.setRotation(expanded ? 0 : 180);
        });
    }

    @Override
    public ImageView getAvatarView() {
        return avatarView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.request_user_info;
    }

    @Override
    public Service getService() {
        return service;
    }

    @Override
    public final void onDetachedFromWindow() {
        // The base class clears its own presenter; this clears the registration presenter too, if
        // one was created.
        super.onDetachedFromWindow();
        if(profilePresenter != null) {
            profilePresenter.disposables.clear();
        }
    }

    @Override
    public final void startActivityForResult(Intent intent, int requestCode) {
        ((Activity)getContext()).startActivityForResult(intent, requestCode);
    }
}
