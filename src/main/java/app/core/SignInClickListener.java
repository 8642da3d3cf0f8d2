/*
 * Handles the sign-in button of an order prompt. The first click marks the shared holder as
 * handled, closes the prompt and updates the helper's flags. It then opens the sign-in dialog from
 * the helper's fragment host, anchored on the parent router fragment of the helper's activity.
 */
package app.core;

import android.content.DialogInterface;

import com.evsanor.dravino.android.core.GetIssuesResponse;

import app.navigation.Router;

/**
 * "Sign in" on an {@link OrderHelper}'s prompt: opens the sign-in dialog; the order goes on
 * after the sign-in (processAfterSignIn).
 */
public final class SignInClickListener implements DialogInterface.OnClickListener {
    public final OrderHelper helper;
    public final ValueHolder<Boolean> handled;
    public final GetIssuesResponse response;

    public SignInClickListener(OrderHelper helper, ValueHolder<Boolean> handled, GetIssuesResponse response) {
        this.helper = helper;
        this.handled = handled;
        this.response = response;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Once the shared holder reads true, later clicks return at once, so the sign-in dialog
        // opens no more than once per holder.
        if (handled.value) {
            return;
        }
        handled.value = true;
        dialog.dismiss();
        // Both flags are set before the sign-in dialog opens, so the helper's state is already in
        // place when that dialog appears.
        helper.inProgress = false;
        helper.processAfterSignIn = true;
        helper.fragmentHost.openAuthorizationDialog(Router.RouterResolver.INSTANCE.findParentRouterFragment(helper.activity));
    }
}
