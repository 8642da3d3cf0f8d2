/*
 * Provides a profile form that loads an account's details into e-mail, nickname, first-name and
 * last-name fields and two notification checkboxes, then saves edits back to the service.
 * initViews must run first. It inflates the subclass's layout, binds the widgets and builds the
 * presenter through the overridable createPresenter. It then shows either the presenter's cached
 * UserInfo or a profile fetched behind a progress dialog. On confirm, saveUserInfo compares the
 * form with that cached profile and chains one request per changed group, delivering the outcome
 * to the presenter on the main thread. Both subscriptions go into the presenter's disposables,
 * which are cleared when the view is detached.
 */
package com.evsanor.dravino.android.accounts.registration.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import ch.laregione.app.R;

import com.google.gson.JsonObject;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.net.RestRequest;
import com.evsanor.dravino.android.view.model.UserInfo;

import e10.v_2;

import app.registration.BaseUserInfoPresenter;

import app.store.UserProfileRepository;

import app.views.UserInfoView;

import java.util.ArrayList;
import java.util.Locale;

import io.reactivex.Completable;
import io.reactivex.Single;

import io.reactivex.android.schedulers.AndroidSchedulers;

import app.core.AppDialogs;


import app.api.AccountApi;

import xm.UserInfoCancelListener;

import io.reactivex.internal.observers.ConsumerSingleObserver;
import y00.f_2;

import app.DraviNoApp;

import io.reactivex.internal.operators.completable.CompletableEmpty;
import io.reactivex.internal.operators.completable.CompletableFromSingle;

/**
 * Subclasses supply the layout, which must contain the ids bound in initViews, and the Service
 * used by the presenter and the save requests.
 */
public abstract class BaseUserInfoView extends FrameLayout implements UserInfoView {
    public Toolbar toolbar;
    public CheckBox promoCheckBox;
    public CheckBox newsDigestCheckBox;
    public TextView emailView;
    public TextView nicknameView;
    public TextView firstNameView;
    public TextView lastNameView;
    /**
     * At most one dialog is referenced at a time: showProgressDialog reuses a showing one and
     * dismissProgressDialog clears the field.
     */
    public volatile ProgressDialog progressDialog;
    /**
     * Assigned in initViews; onDetachedFromWindow dereferences it, so initViews must have run
     * before the view is detached.
     */
    public BaseUserInfoPresenter presenter;
    /**
     * Must be set through setListener before the user can confirm or close, since both paths call
     * it without a null check.
     */
    public UserInfoListener listener;

    public BaseUserInfoView(Context context) {
        super(context);
    }

    public BaseUserInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseUserInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onConfirm() {
        // Forwards straight to the host; subclasses override this to decide first whether the host
        // should be told.
        listener.onConfirm();
    }

    @Override
    public void showUserInfo(UserInfo userInfo) {
        emailView.setText(userInfo.email);
        nicknameView.setText(userInfo.nickname);
        firstNameView.setText(userInfo.firstName);
        lastNameView.setText(userInfo.lastName);
        // Both checkboxes are set even though initViews leaves them hidden.
        promoCheckBox.setChecked(userInfo.enablePromotional);
        newsDigestCheckBox.setChecked(userInfo.enableNewsDigest);
    }

    public BaseUserInfoPresenter createPresenter() {
        // The null third argument means no initial profile; EditPersonalInfoView overrides this to
        // pass the UserInfo it was built with.
        return new BaseUserInfoPresenter(getService(), this, null);
    }

    public final void dismissProgressDialog() {
        // The null check makes repeated calls harmless, and clearing the field lets
        // showProgressDialog create a fresh dialog next time.
        if(progressDialog != null) {
            if(progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }

    public void initViews(UserProfileRepository userProfileRepository) {
        final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating into this FrameLayout attaches the subclass layout, so every findViewById
        // below depends on that layout having these ids.
        inflater.inflate(getLayoutId(), this);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The close button is optional; only layouts that include it get the handler.
        final ImageView dialogCloseButton = (ImageView) toolbar.findViewById(R.id.dialog_close);
        if (dialogCloseButton != null) {
            dialogCloseButton.setImageResource(R.drawable.ic_close);
            dialogCloseButton.setOnClickListener(v -> listener.close());
        }

        promoCheckBox = (CheckBox) findViewById(R.id.user_email_promo);
        Locale locale = Locale.US;
        // Builds a two-line label: the title, a line break, then the description in the secondary
        // text colour with the app name substituted into its format string.
        promoCheckBox.setText(Html.fromHtml(DraviNoApp.getExistingInstance().appContext.getString(R.string.offers_and_promotions) +
                "<br/>" +
                "<font color=\"" + getResources().getColor(android.R.color.secondary_text_dark) + "\">" +
                String.format(getResources().getString(R.string.offers_and_promotions_description),
                        getResources().getString(R.string.app_name)) + "</font>"));
        // Starts hidden; RequestUserInfoView's arrow toggles both option checkboxes.
        promoCheckBox.setVisibility(GONE);

        newsDigestCheckBox = (CheckBox) findViewById(R.id.user_email_newsdigest);
        newsDigestCheckBox.setText(Html.fromHtml(DraviNoApp.getExistingInstance().appContext.getString(R.string.news_digest) +
                "<br/>" +
                "<font color=\"" + getResources().getColor(android.R.color.secondary_text_dark) + "\">" +
                DraviNoApp.getExistingInstance().appContext.getString(R.string.news_digest_description) + "</font>"));
        newsDigestCheckBox.setVisibility(GONE);

        emailView = (TextView) findViewById(R.id.email);
        nicknameView = (TextView) findViewById(R.id.nickname);
        firstNameView = (TextView) findViewById(R.id.first_name);
        lastNameView = (TextView) findViewById(R.id.last_name);

        // Goes through saveUserInfo, which subclasses may override to validate first.
        findViewById(R.id.edit_user_info_confirm_button).setOnClickListener(v -> saveUserInfo());

        BaseUserInfoPresenter userInfoPresenter = createPresenter();
        presenter = userInfoPresenter;
        // One observer serves both branches, so success always reaches processUserInfoSubscriber
        // and failure reaches handleLoadUserInfoError.
        ConsumerSingleObserver<UserInfo> observer = new ConsumerSingleObserver<>(
                userInfoPresenter::processUserInfoSubscriber, userInfoPresenter::handleLoadUserInfoError);
        UserInfo currentUserInfo = userInfoPresenter.getUserInfo();
        if (currentUserInfo != null) {
            // A cached profile is still delivered through observeOn, so it arrives on the main
            // thread just as a fetched one does.
            Single.just(currentUserInfo).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
        } else {
            // Nothing cached yet: load the profile from the service
            ((BaseUserInfoView) userInfoPresenter.getView()).showProgressDialog();
            AccountApi.getProfile(userInfoPresenter.getService()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
        }
        // Registered so that clearing the disposables on detach disposes a load that is still
        // pending.
        userInfoPresenter.disposables.add(observer);
    }

    /**
     * Compares the form against the presenter's last loaded profile and sends one request for each
     * changed group. Does nothing while the profile has not been loaded.
     */
    public void saveUserInfo() {
        BaseUserInfoPresenter userInfoPresenter = this.presenter;
        final UserInfo newValues = new UserInfo(emailView.getText().toString(),
                firstNameView.getText().toString(), lastNameView.getText().toString(), nicknameView.getText().toString(),
                promoCheckBox.isChecked(), newsDigestCheckBox.isChecked());
        // The last loaded profile is the baseline for deciding which groups changed.
        UserInfo oldValues = userInfoPresenter.getUserInfo();
        if (oldValues == null) {
            // Returns before any dialog is shown, so an unloaded profile leaves no dialog open.
            return;
        }
        ((BaseUserInfoView) userInfoPresenter.getView()).showProgressDialog();
        // The form strings come from toString() and are never null, so a null stored e-mail counts
        // as changed: null versus "" gives true.
        boolean emailChanged = !newValues.email.equals(oldValues.email);
        // A change to any one of the three names sends all three together in a single body.
        boolean profileChanged = !(newValues.firstName.equals(oldValues.firstName)
                && newValues.lastName.equals(oldValues.lastName)
                && newValues.nickname.equals(oldValues.nickname));
        boolean notificationsChanged = !(oldValues.enableNewsDigest == newValues.enableNewsDigest
                && oldValues.enablePromotional == newValues.enablePromotional);
        Completable completable;
        if (!emailChanged && !profileChanged && !notificationsChanged) {
            // Example: toggling only the promo checkbox leaves emailChanged and profileChanged
            // false, so the list holds just the notification-settings request.
            completable = CompletableEmpty.INSTANCE;
        } else {
            // Only the changed parts of the profile are sent
            ArrayList list = new ArrayList<>();
            Service service = userInfoPresenter.getService();
            if (profileChanged) {
                // The body is a JSON object such as
                // {"firstName":"A","lastName":"B","nickname":"c"}.
                RestRequest request = new RestRequest(service, "v1/accounts/current/profile");
                JsonObject object = new JsonObject();
                object.addProperty("firstName", newValues.firstName);
                object.addProperty("lastName", newValues.lastName);
                object.addProperty("nickname", newValues.nickname);
                request.body = object.toString();
                v_2 call = request.execute();
                list.add(new CompletableFromSingle(call));
            }
            if (emailChanged) {
                // E-mail goes through its own API call, which receives the whole new UserInfo.
                list.add(AccountApi.updateEmail(service, newValues));
            }
            if (notificationsChanged) {
                RestRequest request = new RestRequest(service, "v1/accounts/current/notificationsettings");
                JsonObject object = new JsonObject();
                object.addProperty("enablePromotional", Boolean.valueOf(newValues.enablePromotional));
                object.addProperty("enableNewsDigest", Boolean.valueOf(newValues.enableNewsDigest));
                request.body = object.toString();
                v_2 call = request.execute();
                list.add(new CompletableFromSingle(call));
            }
            // concat subscribes to the parts one at a time in list order (profile, e-mail,
            // notifications), and the first error ends the chain.
            completable = Completable.concat(list);
        }
        // Callbacks run on the main thread so the presenter can update views.
        Completable observed = completable.observeOn(AndroidSchedulers.mainThread());
        f_2 observer = new f_2(userInfoPresenter::processSaveUserInfoResult, userInfoPresenter::handleErrorSaveUserInfo);
        observed.subscribe(observer);
        // Added so onDetachedFromWindow disposes a save that is still in flight.
        userInfoPresenter.disposables.add(observer);
    }

    public final void showProgressDialog() {
        // Prevents a second dialog from being stacked over one already showing.
        if (progressDialog != null && progressDialog.isShowing()) return;

        AppDialogs dialogs = DraviNoApp.getExistingInstance().getAppDialogs();
        Context context = getContext();
        String message = DraviNoApp.getExistingInstance().appContext.getResources().getString(R.string.dlg_processing);
        progressDialog = dialogs.showProgressDialog(context, message, true, null);
        // The dialog can be cancelled by a tap outside it; the cancel is passed to
        // UserInfoCancelListener, which is given this view.
        progressDialog.setCanceledOnTouchOutside(true);
        progressDialog.setOnCancelListener(new UserInfoCancelListener(this));
    }

    public abstract int getLayoutId();

    public abstract Service getService();

    public Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Disposing pending load and save subscriptions keeps their callbacks from reaching a
        // detached view.
        presenter.disposables.clear();
    }

    public void setListener(UserInfoListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks to the host: confirmation after onConfirm, and close from the toolbar's close
     * button.
     */
    public interface UserInfoListener {
        void onConfirm();

        void close();
    }
}
