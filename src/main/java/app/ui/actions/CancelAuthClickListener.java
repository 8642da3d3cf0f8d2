package app.ui.actions;

import android.content.DialogInterface;

import app.auth2.DeviceAuthController;

/**
 * "Cancel" of the device authorization connection error: closes the dialog and ends the
 * authorization ([kind] 1 is the only form used).
 */
public final class CancelAuthClickListener implements DialogInterface.OnClickListener {
    public final DeviceAuthController owner;
    public final int kind;

    public CancelAuthClickListener(DeviceAuthController owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.disposeSubscription();
        // The controller's host is told that the authorization is over.
        owner.close();
    }
}
