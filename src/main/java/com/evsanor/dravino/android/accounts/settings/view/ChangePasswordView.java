/*
 * Holds the widgets and presenter of a change-password dialog and forwards confirmation to a host
 * listener. No method here assigns the widget or presenter fields, so presenter must be set by the
 * time the view detaches, because onDetachedFromWindow clears its disposables.
 */
package com.evsanor.dravino.android.accounts.settings.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputLayout;

import app.registration.RegistrationPresenter;

import app.views.RegistrationView;


import app.DraviNoApp;

public class ChangePasswordView extends FrameLayout implements RegistrationView {

    public RegistrationPresenter presenter;
    public ChangePasswordListener listener;
    public Toolbar toolbar;
    public ViewGroup contentContainer;

    public TextInputLayout currentPasswordLayout;
    public TextInputLayout newPasswordLayout;
    public TextInputLayout confirmPasswordLayout;
    public TextInputLayout strengthLayout;
    public Button submitButton;

    public boolean isSubmitting;

    public ChangePasswordView(Context context) {
        super(context);
    }

    public ChangePasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChangePasswordView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Reads from the application context rather than this view's context, so callers need no view
     * instance.
     */
    public static String getStringResource(final int id) {
        return DraviNoApp.getExistingInstance().appContext.getString(id);
    }

    @Override
    public final void onConfirm() {
        // listener must be set via setListener before confirmation, as it is called without a null
        // check.
        listener.onConfirm();
    }

    public int getContentHeight() {
        // Total dialog height in pixels; for example, a 400 px content container under a 56 px
        // toolbar gives 456.
        return contentContainer.getHeight() + toolbar.getHeight();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        presenter.disposables.clear();
    }

    public void setListener(ChangePasswordListener listener) {
        this.listener = listener;
    }

    /**
     * Host callbacks for confirming and closing the dialog.
     */
    public interface ChangePasswordListener {
        void onConfirm();
        void close();
    }
}
