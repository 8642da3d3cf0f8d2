/*
 * Reacts to the result of an authorization flow for one item by driving its OrderHelper presenter.
 * Cancel and success both clear presenter.state.serviceState and call loadIssueAsync. Success
 * first starts the current service under itemId. An error shows an alert unless the activity is
 * finishing.
 */
package app.core;

import android.content.Context;
import android.text.TextUtils;

import app.auth.AuthorizationFlow;
import app.layout.MultiHandler;
import ch.laregione.app.R;
import com.evsanor.dravino.android.core.Service;

public final class AuthorizationCallback implements AuthorizationFlow.Callback {

    public final String itemId;
    public final OrderHelper presenter;

    public AuthorizationCallback(OrderHelper presenter, String itemId) {
        this.presenter = presenter;
        this.itemId = itemId;
    }

    @Override
    public final void onCancel() {
        OrderHelper presenter = this.presenter;
        // The kept subscription state is dropped so the reload reads it anew.
        presenter.state.serviceState = null;
        presenter.loadIssueAsync();
    }

    @Override
    public final void onSuccess(String result, boolean flag) {
        Service service = MultiHandler.currentService();
        OrderHelper presenter = this.presenter;

        // MultiHandler.currentService() can return null; then nothing is started, but the state
        // reset and reload below still run.
        if (service != null) {
            presenter.accountProvider.startServiceWithName(service, itemId);
        }
        // This is the same reset as in onCancel, done after the service start has been issued.
        presenter.state.serviceState = null;
        presenter.loadIssueAsync();
    }

    @Override
    public final void onError(String msg) {
        OrderHelper presenter = this.presenter;
        // No dialog is built for an activity that is finishing, so none is attached to a closing
        // window.
        if (!presenter.activity.isFinishing()) {
            Context context = presenter.activity;
            String title = context.getString(R.string.error_dialog_title);
            String message;
            // TextUtils.isEmpty is true for null as well as an empty string, so either one falls
            // back to the generic authorization error text.
            if (TextUtils.isEmpty(msg)) {
                message = presenter.activity.getString(R.string.error_user_authorization);
            } else
                message = msg;

            presenter.navigator.createSimpleAlert(context, title, message).show();
        }
    }
}
