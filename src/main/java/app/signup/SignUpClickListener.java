/*
 * Handles a tap on an order prompt's button: the first tap, recorded in the passed-in holder,
 * closes the dialog, marks the helper idle but due to resume after sign-in, and asks the helper's
 * fragment host to show registration under the parent router fragment of the helper's activity.
 */
package app.signup;

import android.content.DialogInterface;

import com.evsanor.dravino.android.core.GetIssuesResponse;

import app.core.OrderHelper;
import app.core.ValueHolder;
import app.navigation.Router;

/**
 * "Sign up" on an {@link OrderHelper}'s prompt (kind 1): opens the registration form; the order
 * goes on after the registration (processAfterSignIn).
 */
public final class SignUpClickListener implements DialogInterface.OnClickListener {
    public final OrderHelper helper;
    public final ValueHolder<Boolean> handled;
    public final GetIssuesResponse response;
    public final int kind;

    public SignUpClickListener(OrderHelper helper, ValueHolder<Boolean> handled, GetIssuesResponse response, int kind) {
        this.helper = helper;
        this.handled = handled;
        this.response = response;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Once the holder reads true, every later tap returns here, so registration opens at most
        // once for everyone sharing the holder.
        if (handled.value) {
            return;
        }
        handled.value = true;
        dialog.dismiss();
        helper.inProgress = false;
        helper.processAfterSignIn = true;
        helper.fragmentHost.openRegistrationFragment(Router.RouterResolver.INSTANCE.findParentRouterFragment(helper.activity), null, -1);
    }
}
