package devices;

import android.content.DialogInterface;

import app.auth2.DeviceAuthController;

/**
 * The Cancel button of the device-limit dialog ([kind] 1): the user keeps the devices as they
 * are, so the dialog is cancelled and the pending sign-in ends.
 */
public final class DeviceLimitCancelListener implements DialogInterface.OnClickListener {
    public final DeviceAuthController owner;
    public final int kind;

    public DeviceLimitCancelListener(DeviceAuthController owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        this.owner.disposeSubscription();
    }
}
