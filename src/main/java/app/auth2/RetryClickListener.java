/*
 * Retry button for the connection-error dialog. It cancels the dialog and calls
 * registerByActivation again with the service name, user name and password of the failed attempt.
 */
package app.auth2;

import android.content.DialogInterface;

public final class RetryClickListener implements DialogInterface.OnClickListener {
    public final DeviceAuthController owner;
    public final String serviceName;
    public final String userName;
    public final String password;

    public RetryClickListener(DeviceAuthController owner2, String serviceName, String userName, String password) {
        this.owner = owner2;
        this.serviceName = serviceName;
        this.userName = userName;
        this.password = password;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int i) {
        DeviceAuthController owner2 = this.owner;
        // The dialog is closed before the new attempt begins.
        dialogInterface.cancel();
        owner2.registerByActivation(this.serviceName, this.userName, this.password);
    }
}
