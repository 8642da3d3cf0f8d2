/*
 * Button handler that cancels its dialog and then disposes the owner's subscription, stopping the
 * pending auth work.
 */
package app.auth2;

import android.content.DialogInterface;

public final class CancelClickListener implements DialogInterface.OnClickListener {
    public final DeviceAuthController owner;

    public CancelClickListener(DeviceAuthController owner2) {
        this.owner = owner2;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int i) {
        DeviceAuthController owner2 = this.owner;
        // Calling cancel() rather than dismiss() also fires any cancel listener set on the dialog.
        dialogInterface.cancel();
        owner2.disposeSubscription();
    }
}
