package app.core;

import android.content.DialogInterface;

/**
 * Dismissal of an {@link OrderHelper}'s sign-in prompt: unless a button already handled it, the
 * order ends without opening the issue.
 */
public final class AuthorizationDismissListener implements DialogInterface.OnDismissListener {
    public final OrderHelper helper;
    public final ValueHolder<Boolean> handled;

    public AuthorizationDismissListener(OrderHelper helper, ValueHolder<Boolean> handled) {
        this.helper = helper;
        this.handled = handled;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (!handled.value) {
            handled.value = true;
            helper.inProgress = false;
            helper.notifyDismiss(false);
        }
    }
}
