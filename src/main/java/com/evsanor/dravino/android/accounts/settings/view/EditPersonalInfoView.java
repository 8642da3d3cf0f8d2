/*
 * Builds a personal-info editor on the shared profile form. It supplies its layout and service,
 * starts the presenter with the UserInfo passed to the constructor, and blocks saving until the
 * e-mail and nickname are filled. setService must be called before initViews, because initViews
 * reads service for the title and the base class builds the presenter from getService. Typing in
 * either required field clears the error on its input layout.
 */
package com.evsanor.dravino.android.accounts.settings.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.TextView;

import app.layout.MultiHandler;

import ch.laregione.app.R;

import com.google.android.material.textfield.TextInputLayout;
import com.evsanor.dravino.android.accounts.registration.view.BaseUserInfoView;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.view.model.UserInfo;

import app.registration.BaseUserInfoPresenter;

import app.store.UserProfileRepository;

import app.DraviNoApp;

public class EditPersonalInfoView extends BaseUserInfoView {

    public Service service;
    /**
     * Handed to the presenter in createPresenter as its initial profile.
     */
    public final UserInfo userInfo;

    public EditPersonalInfoView(Context context, UserInfo currentUserInfo) {
        super(context);
        this.userInfo = currentUserInfo;
    }

    @Override
    public final BaseUserInfoPresenter createPresenter() {
        // Passing userInfo rather than null gives the presenter a starting profile for the base
        // initViews to show.
        return new BaseUserInfoPresenter(getService(), this, userInfo);
    }

    @Override
    public final void initViews(UserProfileRepository userProfileRepository) {
        super.initViews(userProfileRepository);
        // Each watcher clears the error on its own layout, so a message set by saveUserInfo
        // disappears once the user edits that field.
        emailView.addTextChangedListener(new ErrorClearingWatcher((TextInputLayout) findViewById(R.id.til_email)));
        nicknameView.addTextChangedListener(new ErrorClearingWatcher((TextInputLayout) findViewById(R.id.til_nickname)));

        ((TextView)findViewById(R.id.dialog_title)).setText(service.getDisplayName());
    }

    @Override
    public final void saveUserInfo() {
        // E-mail is checked first, so one attempt marks only one field; with both empty only
        // til_email shows the error.
        if (TextUtils.isEmpty(emailView.getText())) {
            final TextInputLayout target = (TextInputLayout) findViewById(R.id.til_email);
            target.setError(getContext().getString(R.string.error_empty_field));
        } else if (TextUtils.isEmpty(nicknameView.getText())) {
            final TextInputLayout target = (TextInputLayout) findViewById(R.id.til_nickname);
            target.setError(getContext().getString(R.string.error_empty_field));
        } else {
            // Both required fields are non-empty, so the base comparison and save run.
            super.saveUserInfo();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.edit_personal_info;
    }

    @Override
    public Service getService() {
        return service;
    }

    public void setService(long serviceId) {
        // Falls back to the current service when the id matches none, so initViews only
        // dereferences null if both lookups fail.
        service = DraviNoApp.getExistingInstance().getServiceManager().getService(serviceId);
        if (service == null) {
            service = MultiHandler.currentService();
        }
    }

    /**
     * Only afterTextChanged acts; the other two callbacks are required by TextWatcher and left
     * empty.
     */
    public final class ErrorClearingWatcher implements TextWatcher {

        public final TextInputLayout inputLayout;

        public ErrorClearingWatcher(TextInputLayout textInputLayout) {
            this.inputLayout = textInputLayout;
        }

        @Override
        public final void afterTextChanged(Editable s) {
            // Runs on any edit, even one that leaves the field empty again.
            inputLayout.setError(null);
        }

        @Override
        public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public final void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }
}
