/*
 * Ends the auth flow when its dialog is cancelled: it dismisses the dialog and disposes the
 * owner's subscription. A shared flag makes this run at most once.
 */
package app.auth2;

import android.content.DialogInterface;

import app.core.ValueHolder;

public final class AuthCancelListener implements DialogInterface.OnCancelListener {
    public final DeviceAuthController owner;
    public final ValueHolder<Boolean> handled;

    public AuthCancelListener(DeviceAuthController owner2, ValueHolder<Boolean> valueHolder) {
        this.owner = owner2;
        this.handled = valueHolder;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public void onCancel(DialogInterface dialogInterface) {
        DeviceAuthController owner2 = this.owner;
        ValueHolder<Boolean> valueHolder = this.handled;
        // The holder is set to TRUE before acting, so a second cancel does nothing more. Any other
        // listener sharing this holder is skipped too.
        if (!valueHolder.value.booleanValue()) {
            valueHolder.value = Boolean.TRUE;
            dialogInterface.dismiss();
            owner2.disposeSubscription();
        }
    }
}
