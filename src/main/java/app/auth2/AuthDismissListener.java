/*
 * Button handler that dismisses its dialog and disposes the owner's subscription, ending the auth
 * flow. A shared flag makes this run at most once.
 */
package app.auth2;

import android.content.DialogInterface;

import app.core.ValueHolder;

public final class AuthDismissListener implements DialogInterface.OnClickListener {
    public final DeviceAuthController owner;
    public final ValueHolder<Boolean> handled;

    public AuthDismissListener(DeviceAuthController owner2, ValueHolder<Boolean> valueHolder) {
        this.owner = owner2;
        this.handled = valueHolder;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int i) {
        DeviceAuthController owner2 = this.owner;
        ValueHolder<Boolean> valueHolder = this.handled;
        // The holder is set to TRUE before acting, so a repeated click does nothing more. Any
        // other listener sharing this holder is skipped too.
        if (!valueHolder.value.booleanValue()) {
            valueHolder.value = Boolean.TRUE;
            dialogInterface.dismiss();
            owner2.disposeSubscription();
        }
    }
}
